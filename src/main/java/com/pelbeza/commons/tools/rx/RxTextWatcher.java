package com.pelbeza.commons.tools.rx;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Cancellable;

/**
 * The text of a TextView as a stream: its current text on subscribe, then the text after each
 * change, until the subscription ends.
 */
public final class RxTextWatcher {

    private RxTextWatcher() {
    }

    public static Observable<Editable> textChanges(final TextView view) {
        return Observable.create(new ObservableOnSubscribe<Editable>() {
            @Override
            public void subscribe(final ObservableEmitter<Editable> emitter) {
                final TextWatcher watcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        emitter.onNext(s);
                    }
                };
                view.addTextChangedListener(watcher);
                emitter.setCancellable(new Cancellable() {
                    @Override
                    public void cancel() {
                        view.removeTextChangedListener(watcher);
                    }
                });
                final Editable current = view.getEditableText();
                emitter.onNext(current != null ? current : Editable.Factory.getInstance().newEditable(view.getText()));
            }
        });
    }
}
