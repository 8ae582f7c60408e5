/*
 * Holds the signed-in user's profile, device, balance, QR and status values in static fields, so
 * every part of the process reads and writes one shared copy through the static getters and
 * setters. Instances carry no state of their own. writeToParcel snapshots the current static
 * values, and building an AppInfo from a parcel writes them all back, overwriting whatever the
 * statics held. Writer and reader must keep the same field order for each value to land in the
 * right field.
 */
package com.seltano.mobileid_new.util;

import android.os.Parcel;
import android.os.Parcelable;

public class AppInfo implements Parcelable {
    public final static int MENU_FRIEND = 0;
    public final static int MENU_MY_LIST = 1;
    public final static int MENU_SEARCH = 2;

    public final static int MENU_MY_LIST_STILL     = 10;
    public final static int MENU_MY_LIST_TOGETHER  = 11;


    // 디바이스 아이디
    public static String deviceid_;
    /**
     * The two counters start at 0; the strings other than save_flag_ and save_info_ start as null
     * until set.
     */
    public static int balance_ = 0;
    public static int refreshtime_ = 0;

    // 로그인 정보
    // 회원번호(학번)
    public static String uid_;
    // 이름
    public static String name_;
    public static String memo_;
    // 학과
    public static String major_;
    // 학과 코드
    public static String deptcode_;
    // 구분
    public static String gubun_;
    // 로그인 상태 저장
    public static String save_flag_ = "";
    // 사용자정보 상태 저장
    public static String save_info_ = "";
    // 구분자 저장
    public static String cikey_;
    // 학번 저장
    public static String save_number_;
    public static String save_cichk_;

    // QR
    public static String qr_data_;

    //이미지 업데이트 상태값
    public static String image_status_;

    public static String sdco_;

    public static String birth_;

    public static String iden_;

    public static String dorm_;

    /**
     * Used by CREATOR; restoring replaces the shared static values, not fields of this object.
     */
    public AppInfo(Parcel parcel){
        readFromParcel(parcel);
    }

    /**
     * Creates an instance for parceling the current static values.
     */
    public AppInfo(){


    }

    public static void set_flag_save(String _flag)
    {
        save_flag_ = _flag;
    }

    public static String get_flag_save()
    {
        return save_flag_;
    }

    public static void set_info_save(String _info){
        save_info_ = _info;
    }

    public static String get_info_save(){
        return save_info_;
    }


    public static void set_gubun_save(String _gubun)
    {
        gubun_ = _gubun;
    }

    public static String get_gubun_save()
    {
        return gubun_;
    }

    public static void set_name_save(String _name)
    {
        name_ = _name;
    }

    public static String get_name_save()
    {
        return name_;
    }

    
    public static void set_balance_save(int _blance)
    {
        balance_ = _blance;
    }

    public static int get_balance_save()
    {
        return balance_;
    }

    public static void set_uid_save(String _uid)
    {
        uid_ = _uid;
    }

    public static String get_uid_save()
    {
        return uid_;
    }

    public static void set_cikey_save(String _cikey)
    {
        cikey_ = _cikey;
    }

    public static String get_cikey_save()
    {
        return cikey_;
    }

    public static void setSave_cichk_(String _save_cikey)
    {
    }

    public static void set_memo_save(String _memo)
    {
        memo_ = _memo;
    }

    public static String get_memo_save()
    {
        return memo_;
    }

    public static void set_deptcode_save(String _deptcode)
    {
        deptcode_ = _deptcode;
    }

    public static String get_deptcode_save()
    {
        return deptcode_;
    }

    public static void set_major_save(String _major)
    {
        major_ = _major;
    }

    public static String get_major_save()
    {
        return major_;
    }

    public static void set_deviceid_save(String _deviceid)
    {
        deviceid_ = _deviceid;
    }

    public static String get_deviceid_save()
    {
        return deviceid_;
    }

    public static void set_refreshtime_save(int _refreshtime)
    {
        refreshtime_ = _refreshtime;
    }

    public static int get_refreshtime_save()
    {
        return refreshtime_;
    }

    /**
     * Returns save_cichk_, which in the shown code receives a value only from readFromParcel;
     * cikey_ is read through get_cikey_save.
     */
    public static String getCikey()
    {
        return save_cichk_;
    }

    public static void setQr_data(String _data)
    {
        qr_data_ = _data;
    }
    
    public static String getQr_data()
    {
        return qr_data_;
    }

    public static void setImage_status(String _image_status)
    {
        image_status_ = _image_status;
    }

    public static String getImage_status()
    {
        return image_status_;
    }

    public static void setSdco(String _co)
    {
        sdco_ = _co;
    }

    public static String getSdco()
    {
        return sdco_;
    }

    public static void setBirth(String _birth)
    {
        birth_ = _birth;
    }

    public static String getBirth()
    {
        return birth_;
    }

    public static void setIden(String _iden)
    {
        iden_ = _iden;
    }

    public static String getIden()
    {
        return iden_;
    }

    public static void setDorm(String _dorm)
    {
        dorm_ = _dorm;
    }

    public static String getDorm()
    {
        return dorm_;
    }

    /**
     * 0 means the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uid_);
        dest.writeString(name_);
        dest.writeString(gubun_);
        dest.writeString(major_);
        dest.writeString(deptcode_);
        dest.writeString(deviceid_);
        dest.writeInt(balance_);
        dest.writeInt(refreshtime_);
        dest.writeString(memo_);
        dest.writeString(cikey_);
        dest.writeString(save_cichk_);
        dest.writeString(qr_data_);
        dest.writeString(image_status_);
        dest.writeString(sdco_);
        dest.writeString(birth_);
        dest.writeString(dorm_);
        dest.writeString(iden_);
    }

    /**
     * Mirrors writeToParcel field by field. A mismatch would put each later value into the wrong
     * field, and reading an int where a string was written misaligns everything after it.
     */
    private void readFromParcel(Parcel src){
        uid_ = src.readString();
        name_ = src.readString();
        gubun_ = src.readString();
        major_ = src.readString();
        deptcode_ = src.readString();
        deviceid_ = src.readString();
        balance_ = src.readInt();
        refreshtime_ = src.readInt();
        memo_ = src.readString();
        cikey_ = src.readString();
        save_cichk_ = src.readString();
        qr_data_ = src.readString();
        image_status_ = src.readString();
        sdco_ = src.readString();
        birth_ = src.readString();
        dorm_ = src.readString();
        iden_ = src.readString();
    }

    /**
     * Raw Creator that the platform uses to rebuild an AppInfo from a parcel; createFromParcel
     * thereby restores the static values.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        public AppInfo createFromParcel(Parcel in) {
            return new AppInfo(in);
        }

        // Returns an array of nulls of the requested size.
        public AppInfo[] newArray(int size) {
            return new AppInfo[size];
        }
    };
}
