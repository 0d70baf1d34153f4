package com.s.plugin.platform;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;

	class SPlatformWrapper$11 implements DialogInterface.OnClickListener{
		final SPlatformWrapper wrapper;
		private final EditText input;
		
		SPlatformWrapper$11(SPlatformWrapper wrapper, EditText input) {
			this.wrapper = wrapper;
			this.input = input;
		}

		@Override
		public void onClick(DialogInterface dialog, int arg1) {
			dialog.dismiss();
			// Blank or whitespace-only input toasts and stops; the dialog is already dismissed.
			if(input.getText().toString().trim() == null || "".equals(input.getText().toString().trim())) {
				Toast.makeText(wrapper.getActivity(), "请输入账号", Toast.LENGTH_SHORT).show();;
				return;
			}
			// The trimmed text is sent as the only entry, under key uid.
			Map<String,String> info = new HashMap<String,String>();
			info.put("uid", input.getText().toString().trim());
			wrapper.a(info);
			Toast.makeText(wrapper.getActivity(), "登录成功,请看回调通知", Toast.LENGTH_SHORT).show();;
		}
	}
