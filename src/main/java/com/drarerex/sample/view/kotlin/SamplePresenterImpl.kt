package com.drarerex.sample.view.kotlin

import com.drarerex.frame.view.BasePresenterImpl
import io.reactivex.disposables.CompositeDisposable
class SamplePresenterImpl : BasePresenterImpl<SampleView>(), SamplePresenter {
	var attachedView: SampleView? = null
		private set
	override fun attachView(view: SampleView, compositeDisposable: CompositeDisposable) {
		super.attachView(view, compositeDisposable)
		attachedView = view
	}
	override fun detachView(retainInstance: Boolean) {
		super.detachView(retainInstance)
		attachedView = null
	}
}
