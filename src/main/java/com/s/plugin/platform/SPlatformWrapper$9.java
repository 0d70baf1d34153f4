package com.s.plugin.platform;

import android.content.DialogInterface;
import android.widget.Toast;

	class SPlatformWrapper$9 implements DialogInterface.OnClickListener {
		final SPlatformWrapper wrapper;

		SPlatformWrapper$9(SPlatformWrapper wrapper) {
			this.wrapper = wrapper;
		}

		/**
		 * Passes true to a, then calls static a; the failure handler passes false and stops there.
		 */
		@Override
		public void onClick(DialogInterface dialog, int arg1) {
			dialog.dismiss();
			SPlatformWrapper.a(wrapper, true);
			SPlatformWrapper.a(wrapper);
			Toast.makeText(wrapper.getActivity(), "初始化成功,请看回调通知", Toast.LENGTH_SHORT).show();;
		}
	}
