/*
 * View contract for the sample screen; it declares nothing beyond BaseView.
 */
package com.drarerex.sample.view.kotlin

import com.drarerex.frame.view.BaseView

interface SampleView : BaseView
