package com.velvafen.mobile.android.fragment.resident;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.velvafen.mobile.android.pojo.resident.ResidentOrder;
import com.velvafen.mobile.library.utils.PicassoUtil;

/**
 * One page of the resident order screens: the order's receipt picture (its local file, else its
 * URL).
 */
public class FragmentOrderPic extends Fragment {

    public static FragmentOrderPic newInstatnce(ResidentOrder order) {
        FragmentOrderPic fragment = new FragmentOrderPic();
        Bundle args = new Bundle();
        args.putSerializable("order", order);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ImageView picIV = new ImageView(getActivity());
        picIV.setScaleType(ImageView.ScaleType.FIT_CENTER);
        ResidentOrder order = (ResidentOrder) getArguments().getSerializable("order");
        PicassoUtil.load(getActivity(), order.getPicPathOrUrl()).into(picIV);
        return picIV;
    }
}
