package com.obveria.jimei.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.obveria.jimei.R;
import com.obveria.jimei.base.BaseActivity;

/** Edits the "text" extra under the "title" extra; the header's OK button returns it. */
public class InputTextActivity extends BaseActivity implements View.OnClickListener {
	private EditText input_text_edittext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_input_text);
		bindExit();
		setHeadName(getIntent().getStringExtra("title"));
		// The header's right image gets this listener, so onClick below runs when it is tapped.
		setHeadBtnClick(R.drawable.head_ok_btn, this);
		input_text_edittext = (EditText) findViewById(R.id.input_text_edittext);
		input_text_edittext.setText(getIntent().getStringExtra("text"));
	}

	@Override
	public void onClick(View v) {
		Intent data = new Intent();
		// The result is trimmed, so "  abc " comes back as "abc".
		data.putExtra("text", input_text_edittext.getText().toString().trim());
		// RESULT_OK is set only here; leaving through the header's back image does not set a
		// result.
		setResult(RESULT_OK, data);
		finish();
	}
}
