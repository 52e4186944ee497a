package debug

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * Each lambda is a fixed button label held once here, so recomposition reuses it instead of
 * building a new lambda. (Named without the compiler's `$` form so it does not clash with the
 * ComposableSingletons class the Compose compiler generates for MainActDebugPay.kt.)
 */
object ComposableSingletonsMainActDebugPayKt {
    internal val openYspayLabel: @Composable RowScope.() -> Unit = {
        Text("\u8df3\u8f6cyspay")
    }

    internal val yspayConfigLabel: @Composable RowScope.() -> Unit = {
        Text("\u83b7\u53d6yspay\u914d\u7f6e\u4fe1\u606f")
    }

    internal val ipay88ScanTestLabel: @Composable RowScope.() -> Unit = {
        Text("\u6d4b\u8bd5ipay88\u6b63\u626b")
    }

    internal val queryPayResultLabel: @Composable RowScope.() -> Unit = {
        Text("\u67e5\u8be2\u652f\u4ed8\u7ed3\u679c\u63a5\u53e3")
    }

    internal val refundLabel: @Composable RowScope.() -> Unit = {
        Text("\u9000\u6b3e\u63a5\u53e3")
    }
}
