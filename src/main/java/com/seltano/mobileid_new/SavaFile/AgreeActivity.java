package com.seltano.mobileid_new.SavaFile;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.seltano.mobileid_new.ParentActivity;

import kr.ac.inhatc.mobileid_new.R;

/**
 * Privacy consent, shown after a login whose priv is not "Y"; agreeing opens the main screen
 * with the extras that the login gave.
 */
public class AgreeActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agree);

        findViewById(R.id.agree_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(AgreeActivity.this, ParentActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                intent.putExtras(getIntent());
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });
    }
}
