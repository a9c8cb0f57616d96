/*
 * Short toasts from a context or a view; the view form uses the view's own context.
 */
package com.velviria.ziwei.professionalpanlib.ext

import android.content.Context
import android.view.View
import android.widget.Toast

fun Context.showToast(text: String) = Toast.makeText(this, text, Toast.LENGTH_SHORT).show()

fun View.showToast(text: String) = context.showToast(text)
