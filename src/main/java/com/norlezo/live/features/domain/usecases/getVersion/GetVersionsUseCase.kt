/*
 * Fetches version information through the repository and returns a Retrofit response whose body is
 * typed as VersionsModel rather than a raw ResponseBody.
 */
package com.norlezo.live.features.domain.usecases.getVersion

import com.norlezo.live.features.domain.repositories.GetAllRepository
import com.norlezo.live.features.domain.usecases.type.BaseUseCase
import com.norlezo.live.features.presentation.model.VersionsModel
import javax.inject.Inject
import retrofit2.Response

class GetVersionsUseCase @Inject constructor(private val getAllRepository: GetAllRepository) :
    BaseUseCase<GetVersionsUseCase.Param, Response<VersionsModel>>() {

    /**
     * Empty input that can only be built through getVersions(); run does not read it.
     */
    class Param private constructor() {
        companion object {
            fun getVersions() = Param()
        }
    }

    override suspend fun run(input: Param) = getAllRepository.getVersions()

}
