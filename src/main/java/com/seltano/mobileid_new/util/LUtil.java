/*
 * Configures the Logger library with a single adapter tagged SELTANO_LOG; clearing the existing
 * adapters first keeps repeated calls from stacking them.
 */
package com.seltano.mobileid_new.util;

import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.orhanobut.logger.PrettyFormatStrategy;

public class LUtil {
    

    // 디버깅(LogCat)
    public static void setLogger(){
        /*
         * 로거 태그 명 결정
         * */
        Logger.clearLogAdapters();
        PrettyFormatStrategy formatStrategy = PrettyFormatStrategy.newBuilder()
                .tag("SELTANO_LOG")
                .build();
        /*
         * 로거 실행 조건 분리
         * */
        Logger.addLogAdapter(new AndroidLogAdapter(formatStrategy) {
            // Returns false for every priority and tag, so Logger output is suppressed while this
            // is the only adapter.
            @Override public boolean isLoggable(int priority, String tag) {
                return false;
            }
        });
    }


}
