/*
 * Renders one serialized model from the launching intent as a detail screen: a picture, a name and
 * a block of labelled fields. When no model arrives, the screen closes before any layout is
 * inflated.
 */
package com.britevo.android.galvezo.shell.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.britevo.android.galvezo.shell.R;
import com.britevo.android.galvezo.shell.model.BaseModel;
import com.britevo.android.galvezo.shell.util.Pics;

/** Shows one model passed as extra "data"; extra "type" tells the source (0 = banner). */
public class DetailActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getSerializableExtra gives null when the extra is absent, which the check below turns
        // into an immediate finish.
        BaseModel m = (BaseModel) getIntent().getSerializableExtra("data");
        if (m == null) {
            finish();
            return;
        }
        setContentView(R.layout.ddnjl_detail);
        Pics.show(findViewById(R.id.detail_pic), m.getPic());
        ((TextView) findViewById(R.id.detail_name)).setText(m.getName());
        // The labels are read in parallel with the values by index, so the array needs at least
        // five entries in the order city, site, food, intro, recipe. Each label is written
        // directly in front of its value.
        String[] labels = getResources().getStringArray(R.array.shell_detail_labels);
        String[] values = {m.getCity(), m.getSite(), m.getFood(), m.getIntro(), m.getRecipe()};
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < values.length; i++) {
            // Null or empty fields are skipped along with their label. For example, if only city
            // and food are set, the text has two lines, and the trim below removes the last
            // newline.
            if (values[i] != null && !values[i].isEmpty()) sb.append(labels[i]).append(values[i]).append('\n');
        }
        ((TextView) findViewById(R.id.detail_info)).setText(sb.toString().trim());
    }
}
