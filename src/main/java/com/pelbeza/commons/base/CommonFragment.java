/*
 * Base fragment that opens an activity from a class, building the Intent on the host activity, and
 * answers bindLife with the result of bindToLifecycle.
 */
package com.pelbeza.commons.base;

import android.content.Intent;

import com.h.a.b.a.b_2;
import com.h.a.e_2;
import com.pelbeza.commons.basemvp.BaseView;

public abstract class CommonFragment extends b_2  implements BaseView {

    public void startActivity(Class<?> cls){
        startActivity(intent(cls));
    }

    protected Intent intent(Class<?> cls){
        return new Intent(getActivity(), cls);
    }

    @Override
    public <T> e_2<T> bindLife() {
        return bindToLifecycle();
    }
}
