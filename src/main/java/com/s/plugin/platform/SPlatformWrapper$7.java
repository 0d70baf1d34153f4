package com.s.plugin.platform;

import android.content.DialogInterface;
import android.widget.Toast;

	class SPlatformWrapper$7 implements DialogInterface.OnClickListener{
		final SPlatformWrapper wrapper;

		SPlatformWrapper$7(SPlatformWrapper wrapper) {
			this.wrapper = wrapper;
		}

		/**
		 * The channel exit choice calls P, the counterpart of T in SPlatformWrapper$6.
		 */
		@Override
		public void onClick(DialogInterface dialog, int arg1) {
			dialog.dismiss();
			wrapper.P();
			Toast.makeText(wrapper.getActivity(), "渠道退出框,请看回调通知", Toast.LENGTH_SHORT).show();;

		}
	}
