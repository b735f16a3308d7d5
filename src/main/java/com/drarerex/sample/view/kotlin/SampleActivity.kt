/*
 * Supplies a layout, a new presenter and itself as the view to BaseActivity, with a nested Builder
 * that names this class to CoreBuilder.
 */
package com.drarerex.sample.view.kotlin

import com.drarerex.frame.R
import com.drarerex.frame.view.activity.BaseActivity

class SampleActivity : BaseActivity<SampleView, SamplePresenter>(), SampleView {

    override fun initLayoutId(): Int {
        return R.layout.activity_sample
    }

    override fun initPresenter(): SamplePresenter {
        return SamplePresenterImpl()
    }

    /**
     * The activity implements SampleView itself, so it returns itself as the view.
     */
    override fun initBaseView(): SampleView {
        return this
    }

    class Builder : BaseActivity.CoreBuilder<Builder, SampleActivity>() {

        /**
         * CoreBuilder gets the concrete activity class here.
         */
        override fun initClass(): Class<SampleActivity> {
            return SampleActivity::class.java
        }
    }
}
