// Stand-in for the DropDownMenu library (not served by any registry): told when a row of a column is chosen.
package com.jayfang.dropdownmenu;

import android.view.View;

public interface OnMenuSelectedListener {

    void onSelected(View listview, int RowIndex, int ColumnIndex);
}
