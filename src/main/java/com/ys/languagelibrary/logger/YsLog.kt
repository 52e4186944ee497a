package com.ys.languagelibrary.logger

/** The language library logs through the app's logger: the same instance and files. */
typealias YsLog = com.ys.logger.YsLog
