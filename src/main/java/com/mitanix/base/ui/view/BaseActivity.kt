/*
 * An AppCompatActivity base whose subclasses must say how to reach sign-in.
 */
package com.mitanix.base.ui.view

import androidx.appcompat.app.AppCompatActivity

abstract class BaseActivity : AppCompatActivity() {
    abstract fun navigateToSignIn()
}
