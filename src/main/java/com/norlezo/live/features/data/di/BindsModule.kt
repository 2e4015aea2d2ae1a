/*
 * Dagger bindings that map the repository interfaces to their implementations, so injecting
 * LoginRepository or GetAllRepository yields LoginRepositoryImpl or GetAllRepositoryImpl.
 */
package com.norlezo.live.features.data.di

import com.norlezo.live.features.data.repositoreis.GetAllRepositoryImpl
import com.norlezo.live.features.data.repositoreis.LoginRepositoryImpl
import com.norlezo.live.features.domain.repositories.GetAllRepository
import com.norlezo.live.features.domain.repositories.LoginRepository
import dagger.Binds
import dagger.Module

@Module
interface BindsModule {
    @Binds
    fun bindUserRepository(repo: LoginRepositoryImpl): LoginRepository

    @Binds
   fun bindGetAllRepository(repo: GetAllRepositoryImpl): GetAllRepository

}
