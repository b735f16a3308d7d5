/*
 * Presenter contract for the sample screen, bound to SampleView, with no added members.
 */
package com.drarerex.sample.view.kotlin

import com.drarerex.frame.view.BasePresenter

interface SamplePresenter : BasePresenter<SampleView>
