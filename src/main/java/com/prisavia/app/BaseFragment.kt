/*
 * Placeholder fragment whose view is a TextView showing its runtime class name, so any subclass
 * that keeps this onCreateView shows its own name.
 */
package com.prisavia.app

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

open class BaseFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return TextView(inflater?.context).apply {
            text = javaClass.simpleName
        }
    }
}
