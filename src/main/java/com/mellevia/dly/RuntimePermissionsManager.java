/*
 * Wraps Android runtime permission checks for a fixed list of twelve permissions. The constructor
 * counts how many are missing. requestPermissions() asks for all missing ones in one system
 * prompt, while workwithPermission handles a single permission and reports through a
 * RequestCallback. The owning activity must forward onRequestPermissionsResult to handle, which
 * fires the callbacks and the OnOverListener. Every request uses the same request code, so handle
 * treats batch and single requests alike.
 */
package com.mellevia.dly;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.mellevia.dly.Interface.OnOverListener;

import java.util.ArrayList;
import java.util.List;

public class RuntimePermissionsManager {
    private RequestCallback requestCallback;
    private Activity activity;
    /**
     * Shared by every request this class makes; handle ignores results that carry any other code.
     */
    private int requestCode = 8888;
    private static final String[] requestedPermissions = { Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.ACCESS_NETWORK_STATE,
    		Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.INTERNET, Manifest.permission.CHANGE_WIFI_STATE, Manifest.permission.VIBRATE, Manifest.permission.CALL_PHONE, Manifest.permission.CAMERA};
    /**
     * Number of list permissions not yet granted. It is set in the constructor and recomputed only
     * after a grant in handle.
     */
    private int checkCount = 0;
    private OnOverListener<Integer> onOverListener;
    public RuntimePermissionsManager(Activity activity){
    	this.activity = activity;
    	checkCount = checkPermissionCount(null);
    }
    
    public void setOnOverListener(OnOverListener<Integer> onOverListener) {
    	this.onOverListener = onOverListener;
    }

    public boolean checkPermission(String permission){
        // A null name counts as not granted instead of reaching ContextCompat.
        if(permission == null){
            return false;
        }
        if(ContextCompat.checkSelfPermission(this.activity, permission) != PackageManager.PERMISSION_GRANTED ){
            return false;
        }
        return true;
    }
    
    /**
     * Counts the missing permissions, logging each one. Null means the full list, so passing null
     * gives a result from 0 to 12.
     */
    public int checkPermissionCount(String[] permissions){
    	if(permissions == null){
    		permissions = requestedPermissions;
    	}
    	int count = 0;
    	for (String permission : permissions) {
			if(!checkPermission(permission)){
				Log.e("checkPermissionCount", "no=" + permission);
				count ++;
			}
		}
    	return count;
    }
    
    public int getCheckCount(){
    	return checkCount;
    }

    private void requestPermissions(String[] permissions){
        if(permissions == null){
            permissions = requestedPermissions;
        }
        List<String> requestList = new ArrayList<String>();
        for (String permission : permissions) {
            if(!checkPermission(permission)){
	            requestList.add(permission);
	        }
		}
        // When nothing is missing, no prompt is shown. handle is then never called, so neither the
        // callback nor the listener fires.
        if(requestList.size() == 0){
        	return;
        }
        permissions = requestList.toArray(new String[requestList.size()]);
        ActivityCompat.requestPermissions(this.activity, permissions, requestCode);
    }

    public void requestPermissions(){
        requestPermissions(null);
    }

    /**
     * Permissions already passed to requestPermission by this instance. Batch requests are not
     * recorded here. A name may be added more than once, which contains() tolerates.
     */
    private List<String> askedPermissions = new ArrayList<String>();

    /**
     * shouldShowRequestPermissionRationale is false both before the first request and after "don't
     * ask again". A permission not yet asked for here goes to the system prompt; a later false shows
     * the settings dialog instead.
     */
    public void requestPermission(String permission){
        boolean showRationale = ActivityCompat.shouldShowRequestPermissionRationale(this.activity, permission);
        if(!showRationale && askedPermissions.contains(permission)){
            showDialog();
        }else{
            askedPermissions.add(permission);
            requestPermissions(new String[]{permission});
        }
    }


    /**
     * Only the first grant result decides the outcome. That is exact for single requests; for a
     * batch prompt, a first-entry grant counts as success even if later entries were denied.
     */
    public void handle(int requestCode, String[] permissions, int[] grantResults){
        if(requestCode == this.requestCode){
            // an interrupted request delivers empty results and counts as denied
            if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                if(requestCallback != null){
                    requestCallback.requestSuccess();
                }
                // The whole list is recounted, not just this request. For example, granting CAMERA
                // while location is still missing leaves the count at one or more, so onOver(0)
                // waits until all twelve are granted.
                checkCount = checkPermissionCount(null);
                if(checkCount == 0 && onOverListener != null) {
                    onOverListener.onOver(0);
                }
            }else{
                if(requestCallback != null){
                    requestCallback.requestFailed();
                }
                // Any denial reports 1 to the listener, whatever the current count.
                if(onOverListener != null)
                    onOverListener.onOver(1);
            }
        }
    }

    /**
     * Null arguments return without calling back. The callback is stored for handle, so a later
     * request replaces the one from an earlier call.
     */
    public void workwithPermission(String permission, RequestCallback callback){
        if(permission == null || callback == null){
            return;
        }
        requestCallback = callback;
        if(!checkPermission(permission)){
            requestPermission(permission);
        }else{
            // Already granted: success is reported at once, with no prompt and no call to handle.
            callback.requestSuccess();
        }
    }

    /**
     * Offers to open this app's system details screen so the user can grant permissions by hand.
     * Neither button notifies the callback or the listener.
     */
    public void showDialog(){
        AlertDialog alertDialog = new AlertDialog.Builder(this.activity)
        .setMessage("该操作需要被赋予相应的权限，不开启将无法正常工作！")
        .setPositiveButton("开启", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent i = new Intent();
                i.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                i.setData(Uri.fromParts("package", activity.getPackageName(), null));
                activity.startActivity(i);
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }

        }).create();
        alertDialog.show();
    }

    public interface RequestCallback{
        public void requestSuccess();
        public void requestFailed();
    }
}
