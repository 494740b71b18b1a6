/*
 * Lists scanned Wi-Fi networks and lets the user send the credentials for one of them together
 * with the stored imei. Each row shows the SSID, one of three signal icons chosen from the signal
 * level, and a lock icon for secured networks. Tapping a row opens WifiInputDialog. When the
 * dialog returns a name and password, they are posted with the imei through the shared HttpUtils
 * under the tag "SETTING_WIFI". On success the adapter shows a toast, dismisses the dialog and
 * finishes the host Activity 500 ms later.
 */
package com.lorvavan.lorvavan_ht.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.lzy.okgo.model.Response;
import com.lorvavan.lorvavan_ht.R;
import com.lorvavan.lorvavan_ht.bean.BaseBean;
import com.lorvavan.lorvavan_ht.bean.ScanResultList;
import com.lorvavan.lorvavan_ht.custom.dialog.WifiInputDialog;
import com.lorvavan.lorvavan_ht.utils.ToastUtil;
import com.lorvavan.lorvavan_ht.utils.http.HttpConfig;
import com.lorvavan.lorvavan_ht.utils.http.HttpUtils;
import com.vondear.rxtool.RxTool;

import java.util.ArrayList;
import java.util.List;

public class WifiListAdapter extends RecyclerView.Adapter<WifiListAdapter.ViewHolder> {

    private List<ScanResultList.ScanWifiBean> mScanResults=new ArrayList<>();
    private Context mContext;
    private String mImei;
    private HttpUtils httpUtils;

    /**
     * mContext must be an Activity, because the click path casts it both to build the dialog and
     * to finish the screen.
     */
    public WifiListAdapter(Context mContext, List<ScanResultList.ScanWifiBean> mScanResults,String imei,HttpUtils httpUtils) {
        this.mContext = mContext;
        this.mScanResults = mScanResults;
        this.mImei=imei;
        this.httpUtils=httpUtils;

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_wifi, parent, false);
        return new ViewHolder(view);
    }

    /**
     * A single field shared by all rows. Each tap overwrites it, and the success callback
     * dismisses whichever dialog is stored at that moment.
     */
    WifiInputDialog wifiInputDialog;
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ScanResultList.ScanWifiBean item=mScanResults.get(position);
        String name= item.getSsid();
        int signalLevel=item.getSignalLevel();
        String capabilities=item.getCapabilities();


        holder.ssidTextView.setText(name);

        Log.d(name+"信号==",signalLevel+"");
        // Levels above -60 get the strongest icon and levels below -80 the weakest. Levels from
        // -80 to -60 inclusive get the middle icon. For example, -55 shows signal 3, -70 shows
        // signal 2 and -85 shows signal 1.
        if (-60<signalLevel) {
            holder.ivWifiLevel.setBackgroundResource(R.mipmap.icon_wifi_signal_3);
        }else if(signalLevel<-80){
            holder.ivWifiLevel.setBackgroundResource(R.mipmap.icon_wifi_signal_1);
        }else{
            holder.ivWifiLevel.setBackgroundResource(R.mipmap.icon_wifi_signal_2);
        }


        // Only a capabilities string containing "WPA" or "WEP" shows the lock, and capabilities
        // must not be null.
        if (capabilities.contains("WPA") || capabilities.contains("WEP")) {
            holder.ivWifiLock.setVisibility(View.VISIBLE);//密码锁
        } else {
            holder.ivWifiLock.setVisibility(View.GONE);
        }


        holder.clWifiItem.setOnClickListener(view -> {
            wifiInputDialog=new WifiInputDialog((Activity) mContext,name,mImei,2,new WifiInputDialog.IClickConnect(){
                @Override
                public void connectWifi(String name, String pwd,String imei) {
                    httpUtils. doRequest(HttpConfig.settingWifi(name,pwd,imei), "SETTING_WIFI", new HttpUtils.IHttp() {
                        @Override
                        public void onSuccess(BaseBean baseBean,String tag) {

                            ToastUtil.success(mContext.getString(R.string.success_submit));
                            wifiInputDialog.dismissDialog();
                            // The Activity is finished 500 ms after the toast instead of at once,
                            // so the toast appears while the screen is still open.
                            RxTool.delayToDo(500, () -> {
                                ((Activity) mContext).finish();
                            });
                        }

                        @Override
                        public void onFailure(Response<BaseBean> response, String tag) {

                        }
                    });

                }
            }).showDialog();
        });
    }

    @Override
    public int getItemCount() {
        return mScanResults.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView ssidTextView;
        ImageView ivWifiLock;//密码锁
        ImageView ivWifiLevel;//信号强度
        ConstraintLayout clWifiItem;

        ViewHolder(View itemView) {
            super(itemView);
            ssidTextView =  itemView.findViewById(R.id.text_view_ssid);
            ivWifiLock =  itemView.findViewById(R.id.iv_view_signal_lock);
            ivWifiLevel =  itemView.findViewById(R.id.iv_view_signal_level);
            clWifiItem = itemView.findViewById(R.id.cl_wifi_item);

        }
    }
}
