/*
 * Receives a tapped item's view and its adapter position from CommonRecyclerAdapter.
 */
package com.yc.basis.base;

import android.view.View;

public interface RecyclerOnIntemClickListener {
    void onClick(View view, int position);
}
