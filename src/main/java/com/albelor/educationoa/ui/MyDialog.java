/*
 * Builds a loading dialog from mydialog_layout with the mydialog_style theme, centred on the
 * screen and not closed by touches outside it.
 */
package com.albelor.educationoa.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

public class MyDialog extends Dialog{
	ProgressBar roundProgressBar;
	private TextView textView;
	
	public MyDialog(Context context) {
		super(context,R.style.mydialog_style);
		LayoutInflater inflater=(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view=inflater.inflate(R.layout.mydialog_layout, null);
		roundProgressBar =(ProgressBar)view.findViewById(R.id.roundProgressBar);
		super.setContentView(view);
		
		super.setCanceledOnTouchOutside(false); //设置按外部区域不会关闭 dialog
		Window dialogWindow=this.getWindow();
		WindowManager.LayoutParams p=dialogWindow.getAttributes();
		getDensity(context);
		// The gravity only applies once the changed attributes are written back with
		// setAttributes.
		p.gravity=Gravity.CENTER;
		dialogWindow.setAttributes(p);
	}
	
	private float getDensity(Context context){
		Resources resources=context.getResources();
		DisplayMetrics dm=resources.getDisplayMetrics();
		float density=dm.density;
		return density;
	}
	
}
