package com.s.plugin.platform;

import android.content.DialogInterface;
import android.widget.Toast;

	class SPlatformWrapper$5 implements DialogInterface.OnClickListener{
		final SPlatformWrapper wrapper;

		SPlatformWrapper$5(SPlatformWrapper wrapper) {
			this.wrapper = wrapper;
		}

		/**
		 * Only dismisses and shows a toast; no wrapper state or callback is touched.
		 */
		@Override
		public void onClick(DialogInterface dialog, int arg1) {
			dialog.dismiss();
			Toast.makeText(wrapper.getActivity(), "未成年,请看回调通知", Toast.LENGTH_SHORT).show();;

		}
	}
