/*
 * Lets callers invoke a use case like a function while subclasses supply run.
 */
package com.norlezo.live.features.domain.usecases.type

abstract class BaseUseCase<Inputs, Outputs> {
    suspend operator fun invoke(inputs: Inputs): Outputs = run(inputs)
    protected abstract suspend fun run(inputs: Inputs): Outputs
}
