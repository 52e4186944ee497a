package com.ys.background.compose2.slotmanager
