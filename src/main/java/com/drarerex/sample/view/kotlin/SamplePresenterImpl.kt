/*
 * Sample presenter that takes all its behaviour from BasePresenterImpl and adds nothing.
 */
package com.drarerex.sample.view.kotlin

import com.drarerex.frame.view.BasePresenterImpl

class SamplePresenterImpl : BasePresenterImpl<SampleView>(), SamplePresenter
