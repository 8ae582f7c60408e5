package com.seltano.mobileid_new.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {
    // 현재 일시 (저장 문자열의 마지막 항목)
    public static String getDate() {
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.KOREA).format(new Date());
    }
}
