package com.pelbeza.commons.rx;

import com.uber.autodispose.AutoDisposeConverter;

/**
 * Hands out converters that dispose a stream when its owner is destroyed.
 */
public interface AutoDisposeProvider {
    <T> AutoDisposeConverter<T> autoDisposable();
}
