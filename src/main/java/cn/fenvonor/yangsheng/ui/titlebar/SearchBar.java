/*
 * Finds the search bar views in an activity and links the clear button to the input box: the clear
 * button empties the box, and every text change shows the button only when the box holds text. The
 * activity's layout must contain the box and the clear button, since listeners are set on them at
 * once.
 */
package cn.fenvonor.yangsheng.ui.titlebar;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.fenvonor.yangsheng.R;

public class SearchBar {
	public LinearLayout searchLayout;
    public LinearLayout backLayout;
    public RelativeLayout inputLayout;
	public EditText searchBox;
	public ImageView clearButton;
	
	public SearchBar(Activity activity) {
		searchBox = (EditText)activity.findViewById(R.id.search_bar_box);
		clearButton = (ImageView)activity.findViewById(R.id.search_bar_btn_clear);
		searchLayout = (LinearLayout) activity.findViewById(R.id.search_bar_search_layout);
        backLayout = (LinearLayout) activity.findViewById(R.id.search_bar_back_layout);
        inputLayout = (RelativeLayout) activity.findViewById(R.id.search_bar_input_layout);
		clearButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 点击清除按钮
				searchBox.setText("");
			}
		});
		searchBox.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}
			@Override
			public void afterTextChanged(Editable s) {
				// Clearing through the clear button also passes through here, so the button hides
				// itself after a clear.
				boolean isEmpty = s.length() == 0;
				clearButton.setVisibility(isEmpty ? View.GONE: View.VISIBLE);
			}
		});
		searchBox.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean focused) {
				if (focused) {
					// Moves the cursor to the end of the existing text when the box gains focus,
					// so typing appends.
					searchBox.setSelection(searchBox.getText().length());
				}
			}
		});
	}
}
