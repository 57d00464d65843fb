/*
 * Row click callback that passes the row index and its list item.
 */
package com.veltavel.microPos.Interface;

public interface OnItemClickListener {
    void onItemClick(int position, Object data);
}
