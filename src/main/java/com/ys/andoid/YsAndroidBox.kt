/*
 * Subclasses AndroidBox with a Context and adds no members.
 */
package com.ys.andoid

import android.content.Context

class YsAndroidBox(context: Context) : AndroidBox(context)
