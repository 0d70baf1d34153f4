package com.s.plugin.platform;

import android.content.DialogInterface;
import android.widget.Toast;

	class SPlatformWrapper$6 implements DialogInterface.OnClickListener{
		final SPlatformWrapper wrapper;

		SPlatformWrapper$6(SPlatformWrapper wrapper) {
			this.wrapper = wrapper;
		}

		/**
		 * The game exit choice calls T; the channel exit choice in SPlatformWrapper$7 calls P.
		 */
		@Override
		public void onClick(DialogInterface dialog, int arg1) {
			dialog.dismiss();
			wrapper.T();
			Toast.makeText(wrapper.getActivity(), "游戏退出框,请看回调通知", Toast.LENGTH_SHORT).show();;

		}
	}
