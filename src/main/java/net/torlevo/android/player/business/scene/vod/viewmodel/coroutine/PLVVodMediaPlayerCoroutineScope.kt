/*
 * Provides the coroutine scope for the VOD player, running work on the Default dispatcher under a
 * supervisor job so one failing child does not cancel its siblings. Uncaught failures are logged,
 * and cancellations are then dropped. Every other failure is published to the mediator's business
 * error event and passed to the exception logger. onDestroy cancels the scope, so coroutines
 * launched afterwards are cancelled at once.
 */
package net.torlevo.android.player.business.scene.vod.viewmodel.coroutine

import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import net.torlevo.android.player.business.scene.common.player.error.PLVMediaPlayerBusinessError
import net.torlevo.android.player.business.scene.common.player.error.PLVMediaPlayerBusinessException
import net.torlevo.android.player.business.scene.vod.model.mediator.PLVVodMediaPlayerDataMediator
import net.torlevo.android.player.business.scene.vod.viewmodel.error.PLVVodMediaPlayerExceptionLogger
import net.torlevo.android.player.sdk.foundation.di.LifecycleAwareDependComponent
import net.torlevo.android.player.sdk.foundation.log.PLVMediaPlayerLogger
import net.torlevo.android.player.sdk.foundation.log.getLogger

internal class PLVVodMediaPlayerCoroutineScope(
    mediator: PLVVodMediaPlayerDataMediator,
    exceptionLogger: PLVVodMediaPlayerExceptionLogger,
) : CoroutineScope, LifecycleAwareDependComponent {
    companion object {
        private const val logTag = "PLVVodMediaPlayerCoroutineScope"

        // true if the throwable or any of its causes is a cancellation
        private fun isCancellationChain(e: Throwable): Boolean {
            // Recurses through the cause chain, so a wrapper whose cause's cause is a
            // CancellationException also counts, while a null cause ends the walk with false.
            return e is CancellationException || (e.cause?.let(::isCancellationChain) ?: false)
        }
    }

    override val coroutineContext: CoroutineContext = Dispatchers.Default +
            SupervisorJob() +
            CoroutineExceptionHandler { _, e ->
                getLogger().error(logTag, "exception in MediaPlayerCoroutineScope: ${e.message}")
                getLogger().exception(e)
                // The logging above runs first, so cancellations are still logged but never reach
                // the error event or the exception logger.
                if (isCancellationChain(e)) {
                    return@CoroutineExceptionHandler
                }

                if (e is PLVMediaPlayerBusinessException) {
                    mediator.onBusinessErrorEvent?.value = e.error
                    exceptionLogger.onBusinessException(e)
                } else {
                    // Any other throwable becomes ERROR_GENERAL_PLAYER_ERROR and is wrapped with
                    // itself as the cause, so the exception logger only ever receives business
                    // exceptions.
                    mediator.onBusinessErrorEvent?.value = PLVMediaPlayerBusinessError.ERROR_GENERAL_PLAYER_ERROR
                    exceptionLogger.onBusinessException(
                        PLVMediaPlayerBusinessException(
                            PLVMediaPlayerBusinessError.ERROR_GENERAL_PLAYER_ERROR,
                            cause = e
                        )
                    )
                }
            }

    override fun onDestroy() {
        cancel("scope already destroyed")
    }
}
