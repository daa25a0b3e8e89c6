// Stand-in for the DropDownMenu library (not served by any registry): a row of column titles over a list
// of the open column's items.
// Child 0 is the title row (its child c is column c's title TextView); child 1 is the ListView of the open
// column's items, GONE while every column is closed.
package com.jayfang.dropdownmenu;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

public class DropDownMenu extends LinearLayout {

    private final LinearLayout titleRow;
    private final ListView listView;
    private final ItemAdapter adapter = new ItemAdapter();
    private final float density;

    private int menuCount;
    private int showCount = 5;
    private boolean showCheck;
    private boolean showDivider;
    private int titleTextSize = 14;
    private int titleTextColor = 0xFF000000;
    private int listTextSize = 14;
    private int listTextColor = 0xFF000000;
    private int menuBackColor = 0xFFEEEEEE;
    private int pressedBackColor = 0xFFFFFFFF;
    private int pressedTitleTextColor = 0xFF000000;
    private int listBackColor = 0xFFFFFFFF;
    private int listSelectorRes;
    private int checkIcon;
    private int upArrow;
    private int downArrow;
    private int arrowMarginTitle = 5;
    private String[] defaultTitles;
    private List<String[]> items;
    private OnMenuSelectedListener listener;

    /** Title shown by each column: its default title until a row is chosen, then that row's text. */
    private String[] titles;
    /** Chosen row per column, -1 when none. */
    private int[] chosenRows;
    /** The open column, -1 when closed. */
    private int openColumn = -1;

    public DropDownMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        density = getResources().getDisplayMetrics().density;

        titleRow = new LinearLayout(context);
        titleRow.setOrientation(HORIZONTAL);
        addView(titleRow, new LayoutParams(LayoutParams.MATCH_PARENT, dp(40)));

        listView = new ListView(context);
        listView.setDivider(null);
        listView.setAdapter(adapter);
        listView.setVisibility(GONE);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectRow(position);
            }
        });
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setmMenuCount(int menuCount) {
        this.menuCount = menuCount;
        build();
    }

    public void setDefaultMenuTitle(String[] defaultTitles) {
        this.defaultTitles = defaultTitles;
        build();
    }

    public void setmMenuItems(List<String[]> items) {
        this.items = items;
        build();
    }

    public void setMenuSelectedListener(OnMenuSelectedListener listener) {
        this.listener = listener;
    }

    /** At most this many rows of the open list are visible at once; the rest scroll. */
    public void setmShowCount(int showCount) {
        this.showCount = showCount;
        update();
    }

    public void setShowCheck(boolean showCheck) {
        this.showCheck = showCheck;
        update();
    }

    public void setShowDivider(boolean showDivider) {
        this.showDivider = showDivider;
        update();
    }

    public void setmMenuTitleTextSize(int sp) {
        this.titleTextSize = sp;
        update();
    }

    public void setmMenuTitleTextColor(int color) {
        this.titleTextColor = color;
        update();
    }

    public void setmMenuListTextSize(int sp) {
        this.listTextSize = sp;
        update();
    }

    public void setmMenuListTextColor(int color) {
        this.listTextColor = color;
        update();
    }

    public void setmMenuBackColor(int color) {
        this.menuBackColor = color;
        update();
    }

    public void setmMenuPressedBackColor(int color) {
        this.pressedBackColor = color;
        update();
    }

    public void setmMenuPressedTitleTextColor(int color) {
        this.pressedTitleTextColor = color;
        update();
    }

    public void setmMenuListBackColor(int color) {
        this.listBackColor = color;
        update();
    }

    public void setmMenuListSelectorRes(int selectorRes) {
        this.listSelectorRes = selectorRes;
        update();
    }

    public void setmCheckIcon(int drawableRes) {
        this.checkIcon = drawableRes;
        update();
    }

    public void setmUpArrow(int drawableRes) {
        this.upArrow = drawableRes;
        update();
    }

    public void setmDownArrow(int drawableRes) {
        this.downArrow = drawableRes;
        update();
    }

    /** Space between a title and its arrow, in dp. */
    public void setmArrowMarginTitle(int dp) {
        this.arrowMarginTitle = dp;
        update();
    }

    /** There is no debug output. */
    public void setIsDebug(boolean debug) {
    }

    /** (Re)builds the titles once the items are known; the titles default to each column's first item. */
    private void build() {
        if (items == null) {
            return;
        }
        int count = menuCount > 0 ? menuCount : items.size();
        titles = new String[count];
        chosenRows = new int[count];
        openColumn = -1;
        titleRow.removeAllViews();
        for (int c = 0; c < count; c++) {
            final int column = c;
            titles[c] = defaultTitles != null ? defaultTitles[c] : items.get(c)[0];
            chosenRows[c] = -1;
            TextView title = new TextView(getContext());
            title.setGravity(Gravity.CENTER);
            title.setSingleLine(true);
            title.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    openColumn = openColumn == column ? -1 : column;
                    update();
                }
            });
            titleRow.addView(title, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        update();
    }

    private void selectRow(int row) {
        int column = openColumn;
        openColumn = -1;
        titles[column] = items.get(column)[row];
        chosenRows[column] = row;
        update();
        if (listener != null) {
            listener.onSelected(listView, row, column);
        }
    }

    /** Applies the current settings and state to the title row and the list. */
    private void update() {
        titleRow.setBackgroundColor(menuBackColor);
        if (showDivider) {
            GradientDrawable divider = new GradientDrawable();
            divider.setColor(0xFFCCCCCC);
            divider.setSize(dp(1), 0);
            titleRow.setDividerDrawable(divider);
            titleRow.setDividerPadding(dp(10));
            titleRow.setShowDividers(SHOW_DIVIDER_MIDDLE);
        } else {
            titleRow.setShowDividers(SHOW_DIVIDER_NONE);
        }
        for (int c = 0; c < titleRow.getChildCount(); c++) {
            TextView title = (TextView) titleRow.getChildAt(c);
            boolean open = c == openColumn;
            title.setText(titles[c]);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleTextSize);
            title.setTextColor(open ? pressedTitleTextColor : titleTextColor);
            if (open) {
                title.setBackgroundColor(pressedBackColor);
            } else {
                title.setBackground(null);
            }
            title.setCompoundDrawablesWithIntrinsicBounds(0, 0, open ? upArrow : downArrow, 0);
            title.setCompoundDrawablePadding(dp(arrowMarginTitle));
        }

        listView.setBackgroundColor(listBackColor);
        if (listSelectorRes != 0) {
            listView.setSelector(listSelectorRes);
        }
        if (openColumn < 0) {
            listView.setVisibility(GONE);
        } else {
            int rows = Math.min(items.get(openColumn).length, showCount);
            listView.getLayoutParams().height = rows * dp(40);
            listView.setVisibility(VISIBLE);
            listView.requestLayout();
        }
        adapter.notifyDataSetChanged();
    }

    private int dp(int value) {
        return (int) (value * density + 0.5f);
    }

    /** The rows of the open column: its items, the chosen one marked with the check icon when asked. */
    private class ItemAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return openColumn < 0 ? 0 : items.get(openColumn).length;
        }

        @Override
        public Object getItem(int position) {
            return items.get(openColumn)[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView row = convertView != null ? (TextView) convertView : new TextView(parent.getContext());
            row.setLayoutParams(new ListView.LayoutParams(ListView.LayoutParams.MATCH_PARENT, dp(40)));
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(dp(16), 0, dp(16), 0);
            row.setText(items.get(openColumn)[position]);
            row.setTextSize(TypedValue.COMPLEX_UNIT_SP, listTextSize);
            row.setTextColor(listTextColor);
            boolean checked = showCheck && chosenRows[openColumn] == position;
            row.setCompoundDrawablesWithIntrinsicBounds(0, 0, checked ? checkIcon : 0, 0);
            return row;
        }
    }
}
