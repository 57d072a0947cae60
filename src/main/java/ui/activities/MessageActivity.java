package ui.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evlara.android.R;

import ui.activities.base.BaseActivity;

/**
 * Shows the "title" and "message" extras (e.g. after a password reset was requested); OK closes it.
 */
public class MessageActivity extends BaseActivity {

    @Override
    protected int getLayoutResId() { return R.layout.activity_message; }

    @Override
    protected int getTitleResId() { return 0; }

    @Override
    protected boolean isHomeUpEnabled() { return true; }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ((TextView) findViewById(R.id.title)).setText(getIntent().getStringExtra("title"));
        ((TextView) findViewById(R.id.message)).setText(getIntent().getStringExtra("message"));

        findViewById(R.id.btnConfirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
