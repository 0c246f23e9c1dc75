/*
 * Exposes the schoolResidentDispatchPresenter property of one SchoolResidentDispatchFragment as a
 * Kotlin mutable property reference, so callers can read, replace or clear that presenter through
 * the reflection interface. The fragment passed in becomes the receiver, and get and set cast it
 * back on every call.
 */
package com.velvafen.mobile.resident.home

import app.order.presenter.SchoolResidentDispatchPresenter
import app.resident.fragment.SchoolResidentDispatchFragment

import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

// Bound mutable reference to the fragment's presenter property.
class FragmentSchoolResidentDispatchOnDestroy1(fragment: SchoolResidentDispatchFragment) :
  MutablePropertyReference0(fragment) {
  /**
   * Returns the presenter currently held by the bound fragment, possibly null.
   */
  override fun get(): Any? = (receiver as SchoolResidentDispatchFragment).schoolResidentDispatchPresenter

  /**
   * A null value clears the presenter, and a value of any other type throws ClassCastException.
   */
  override fun set(value: Any?) {
    (receiver as SchoolResidentDispatchFragment).schoolResidentDispatchPresenter = value as SchoolResidentDispatchPresenter?
  }

  override val name: String
    get() = "schoolResidentDispatchPresenter"

  /**
   * The owner is the fragment class, not the bound instance.
   */
  override fun getOwner(): KDeclarationContainer =
    Reflection.getOrCreateKotlinClass(SchoolResidentDispatchFragment::class.java)

  /**
   * The JVM getter descriptor for the property.
   */
  override fun getSignature(): String =
    "getSchoolResidentDispatchPresenter()Lcom/velvafen/mobile/resident/home/presenter/SchoolResidentDispatchPresenter;"
}
