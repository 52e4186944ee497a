package com.ys.ui.theme

import androidx.compose.material3.Typography

/** Text styles passed to MaterialTheme by AppTheme: the Material 3 defaults. */
val typography = Typography()
