/*
 * Fragment that only inflates the checkout_serial_fragment layout and reads no arguments.
 */
package com.prisavia.checkout.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prisavia.R;
import com.prisavia.app.BaseFragment;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CheckoutSerialFragment extends BaseFragment {

    private View contentView;

    @NotNull
    @Override
    public View onCreateView(@Nullable LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself; the root is also kept in contentView.
        contentView = inflater.inflate(R.layout.checkout_serial_fragment, container, false);
        return contentView;
    }
}
