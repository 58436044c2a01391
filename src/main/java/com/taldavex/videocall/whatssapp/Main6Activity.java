/*
 * Types a long fixed text into a terminal-style view one character at a time, then opens
 * Main7Activity. onCreate binds the views, loads a banner ad and starts a CountDownTimer. Each
 * tick appends the character at counter to terminalOutput and then advances counter. When the
 * timer ends it starts the Intent built in onCreate, and onDestroy cancels the timer so no ticks
 * or launch happen after the screen is gone. The options menu opens an About dialog, and the two
 * button handlers open the About and Help screens.
 */
package com.taldavex.videocall.whatssapp;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class Main6Activity extends AppCompatActivity {

    /**
     * terminalOutput is the view that grows by one character per tick; txt is bound to textView4
     * in onCreate.
     */
    TextView terminalOutput,txt;
    /**
     * Index into message of the next character to type, starting at 0 and raised by one after each
     * tick; after three ticks it is 3 and the view holds the first three characters, "wha".
     */
    public int counter=0;
    String PACKAGE_NAME;
    // The typing timer, cancelled when this screen is destroyed
    CountDownTimer timer;
    // Text typed out character by character into the terminal view
    String message = "whatsapp messenger group_info init_groups inc= { .usage = ATOMIC_INIT(2) };\n" +
            "struct group_info *groups_alloc(int gidsetsize){\n" +
            "\tstruct group_info *country;\n" +
            "\tverification number phone;\n" +
            "\tint i;\n" +
            "\tnblocks = (gidsetsize + NGROUPS_PER_BLOCK - 1) / NGROUPS_PER_BLOCK;\n" +
            "\t/* Make sure we always allocate at least one indirect block pointer */\n" +
            "\tnblocks = nblocks ? : 1;\n" +
            "\tgroup_info = kmalloc(sizeof(*group_info) + nblocks*sizeof(gid_t *), GFP_USER);\n" +
            "\tif (!group_info)\n" +
            "\t\treturn NULL;\n" +
            "\tgroup_info->ngroups = gidsetsize;\n" +
            "\tgroup_info->nblocks = nblocks;\n" +
            "\tatomic_set(&group_info->usage, 1);\n" +
            "\tif (gidsetsize <= NGROUPS_SMALL)\n" +
            "\t\tgroup_info->blocks[0] = group_info->small_block;\n" +
            "\telse {\n" +
            "\t\tfor (i = 0; i < nblocks; i++) {\n" +
            "\t\t\tgid_t *b;\n" +
            "\t\t\tb = (void *)__get_free_page(GFP_USER);\n" +
            "\t\t\tif (!b)\n" +
            "\t\t\t\tgoto out_undo_partial_alloc;\n" +
            "\t\t\tgroup_info->blocks[i] = b;\n" +
            "\t\t}\n" +
            "\t}\n" +
            "\treturn group_info;\n" +
            "out_undo_partial_alloc:\n" +
            "\twhile (--i >= 0) {\n" +
            "\t\tfree_page((unsigned long)group_info->blocks[i]);\n" +
            "\t}\n" +
            "\tkfree(group_info);\n\n" +
            "\treturn NULL;\n\n" +
            "}\n" +
            "EXPORT_SYMBOL(groups_alloc);\n" +
            "void groups_free(struct group_info *group_info)\n" +
            "{\n" +
            "\tif (group_info->blocks[0] != group_info->small_block) {\n" +
            "\t\tint i;\n" +
            "\t\tfor (i = 0; i < group_info->nblocks; i++)\n" +
            "\t\t\tfree_page((unsigned long)group_info->blocks[i]);\n" +
            "\t}\n" +
            "\tkfree(group_info);\n" +
            "}\n" +
            "EXPORT_SYMBOL(groups_free);\n" +
            "/* export the group_info to a user-space array */\n" +
            "static int groups_to_user(gid_t __user *grouplist,\n\n" +
            "\t\t\t  const struct group_info *group_info)\n\n" +
            "{\n\n" +
            "\tint i;\n\n" +
            "\tunsigned int count = group_info->ngroups;\n\n\n\n" +
            "\tfor (i = 0; i < group_info->nblocks; i++) {\n\n" +
            "\t\tunsigned int cp_count = min(NGROUPS_PER_BLOCK, count);\n\n" +
            "\t\tunsigned int len = cp_count * sizeof(*grouplist);\n\n\n\n" +
            "\t\tif (copy_to_user(grouplist, group_info->blocks[i], len))\n\n" +
            "\t\t\treturn -EFAULT;\n\n\n\n" +
            "\t\tgrouplist += NGROUPS_PER_BLOCK;\n\n" +
            "\t\tcount -= cp_count;\n\n" +
            "\t}\n\n" +
            "\treturn 0;\n\n" +
            "}\n\n\n\n" +
            "/* fill a group_info from a user-space array - it must be allocated already */\n\n" +
            "static int groups_from_user(struct group_info *group_info,\n\n" +
            "    gid_t __user *grouplist)\n\n" +
            "{\n\n" +
            "\tint i;\n\n" +
            "\tunsigned int count = group_info->ngroups;\n\n\n\n" +
            "\tfor (i = 0; i < group_info->nblocks; i++) {\n\n" +
            "\t\tunsigned int cp_count = min(NGROUPS_PER_BLOCK, count);\n\n" +
            "\t\tunsigned int len = cp_count * sizeof(*grouplist);\n\n\n\n" +
            "\t\tif (copy_from_user(group_info->blocks[i], grouplist, len))\n\n" +
            "\t\t\treturn -EFAULT;\n\n\n\n" +
            "\t\tgrouplist += NGROUPS_PER_BLOCK;\n\n" +
            "\t\tcount -= cp_count;\n\n" +
            "\t}\n\n" +
            "\treturn 0;\n\n" +
            "}\n\n\n\n" +
            "/* a simple Shell sort */\n\n" +
            "static void groups_sort(struct group_info *group_info)\n\n" +
            "{\n\n" +
            "\tint base, max, stride;\n\n" +
            "\tint gidsetsize = group_info->ngroups;\n\n\n\n" +
            "\tfor (stride = 1; stride < gidsetsize; stride = 3 * stride + 1)\n\n" +
            "\t\t; /* nothing */\n\n" +
            "\tstride /= 3;\n\n\n\n" +
            "\twhile (stride) {\n\n" +
            "\t\tmax = gidsetsize - stride;\n\n" +
            "\t\tfor (base = 0; base < max; base++) {\n\n" +
            "\t\t\tint left = base;\n\n" +
            "\t\t\tint right = left + stride;\n\n" +
            "\t\t\tgid_t tmp = GROUP_AT(group_info, right);\n\n\n\n" +
            "\t\t\twhile (left >= 0 && GROUP_AT(group_info, left) > tmp) {\n\n" +
            "\t\t\t\tGROUP_AT(group_info, right) =\n\n" +
            "\t\t\t\t    GROUP_AT(group_info, left);\n\n" +
            "\t\t\t\tright = left;\n\n" +
            "\t\t\t\tleft -= stride;\n\n" +
            "\t\t\t}\n\n" +
            "\t\t\tGROUP_AT(group_info, right) = tmp;\n\n" +
            "\t\t}\n\n" +
            "\t\tstride /= 3;\n\n" +
            "\t}\n\n" +
            "}\n\n\n\n" +
            "/* a simple bsearch */\n\n" +
            "int groups_search(const struct group_info *group_info, gid_t grp)\n\n" +
            "{\n\n" +
            "\tunsigned int left, right;\n\n\n\n" +
            "\tif (!group_info)\n\n" +
            "\t\treturn 0;\n\n\n\n" +
            "\tleft = 0;\n\n" +
            "\tright = group_info->ngroups;\n\n" +
            "\twhile (left < right) {\n\n" +
            "\t\tunsigned int mid = left + (right - left)/2;\n\n" +
            "\t\tif (grp > GROUP_AT(group_info, mid))\n\n" +
            "\t\t\tleft = mid + 1;\n\n" +
            "\t\telse if (grp < GROUP_AT(group_info, mid))\n\n" +
            "\t\t\tright = mid;\n\n" +
            "\t\telse\n\n" +
            "\t\t\treturn 1;\n\n" +
            "\t}\n\n" +
            "\treturn 0;\n\n" +
            "}\n\n\n\n" +
            "/**\n\n" +
            " * set_groups - Change a group subscription in a set of credentials\n\n" +
            " * @new: The newly prepared set of credentials to alter\n\n" +
            " * @group_info: The group list to install\n\n" +
            " *\n\n" +
            " * Validate a group subscription and, if valid, insert it into a set\n\n" +
            " * of credentials.\n\n" +
            " */\n\n" +
            "int set_groups(struct cred *new, struct group_info *group_info)\n\n" +
            "{\n\n" +
            "\tput_group_info(new->group_info);\n\n" +
            "\tgroups_sort(group_info);\n\n" +
            "\tget_group_info(group_info);\n\n" +
            "\tnew->group_info = group_info;\n\n" +
            "\treturn 0;\n\n" +
            "}\n\n\n\n" +
            "EXPORT_SYMBOL(set_groups);\n\n\n\n" +
            "/**\n\n" +
            " * set_current_groups - Change current's group subscription\n\n" +
            " * @group_info: The group list to impose\n\n" +
            " *\n\n" +
            " * Validate a group subscription and, if valid, impose it upon current's task\n\n" +
            " * security record.\n\n" +
            " */\n\n" +
            "int set_current_groups(struct group_info *group_info)\n\n" +
            "{\n\n" +
            "\tstruct cred *new;\n\n" +
            "\tint ret;\n\n\n\n" +
            "\tnew = prepare_creds();\n\n" +
            "\tif (!new)\n\n" +
            "\t\treturn -ENOMEM;\n\n\n\n" +
            "\tret = set_groups(new, group_info);\n\n" +
            "\tif (ret < 0) {\n\n" +
            "\t\tabort_creds(new);\n\n" +
            "\t\treturn ret;\n\n" +
            "\t}\n\n\n\n" +
            "\treturn commit_creds(new);\n\n" +
            "}\n\n\n\n" +
            "EXPORT_SYMBOL(set_current_groups);\n\n\n\n" +
            "SYSCALL_DEFINE2(getgroups, int, gidsetsize, gid_t __user *, grouplist)\n\n" +
            "{\n\n" +
            "\tconst struct cred *cred = current_cred();\n\n" +
            "\tint i;\n\n\n\n" +
            "\tif (gidsetsize < 0)\n\n" +
            "\t\treturn -EINVAL;\n\n\n\n" +
            "\t/* no need to grab task_lock here; it cannot change */\n\n" +
            "\ti = cred->group_info->ngroups;\n\n" +
            "\tif (gidsetsize) {\n\n" +
            "\t\tif (i > gidsetsize) {\n\n" +
            "\t\t\ti = -EINVAL;\n\n" +
            "\t\t\tgoto out;\n\n" +
            "\t\t}\n\n" +
            "\t\tif (groups_to_user(grouplist, cred->group_info)) {\n\n" +
            "\t\t\ti = -EFAULT;\n\n" +
            "\t\t\tgoto out;\n\n" +
            "\t\t}\n\n" +
            "\t}\n\n" +
            "out:\n\n" +
            "\treturn i;\n\n" +
            "}\n\n\n\n" +
            "/*\n\n" +
            " *\tSMP: Our groups are copy-on-write. We can set them safely\n\n" +
            " *\twithout another task interfering.\n\n" +
            " */\n\n\n\n" +
            "SYSCALL_DEFINE2(setgroups, int, gidsetsize, gid_t __user *, grouplist)\n\n" +
            "{\n\n" +
            "\tstruct group_info *group_info;\n\n" +
            "\tint retval;\n\n\n\n" +
            "\tif (!nsown_capable(CAP_SETGID))\n\n" +
            "\t\treturn -EPERM;\n\n" +
            "\tif ((unsigned)gidsetsize > NGROUPS_MAX)\n\n" +
            "\t\treturn -EINVAL;\n\n\n\n" +
            "\tgroup_info = groups_alloc(gidsetsize);\n\n" +
            "\tif (!group_info)\n\n" +
            "\t\treturn -ENOMEM;\n\n" +
            "\tretval = groups_from_user(group_info, grouplist);\n\n" +
            "\tif (retval) {\n\n" +
            "\t\tput_group_info(group_info);\n\n" +
            "\t\treturn retval;\n\n" +
            "\t}\n\n\n\n" +
            "\tretval = set_current_groups(group_info);\n\n" +
            "\tput_group_info(group_info);\n\n\n\n" +
            "\treturn retval;\n\n" +
            "}\n\n\n\n" +
            "/*\n\n" +
            " * Check whether we're fsgid/egid or in the supplemental group..\n\n" +
            " */\n\n" +
            "int in_group_p(gid_t grp)\n\n" +
            "{\n\n" +
            "\tconst struct cred *cred = current_cred();\n\n" +
            "\tint retval = 1;\n\n\n\n" +
            "\tif (grp != cred->fsgid)\n\n" +
            "\t\tretval = groups_search(cred->group_info, grp);\n\n" +
            "\treturn retval;\n\n" +
            "}\n\n\n\n" +
            "EXPORT_SYMBOL(in_group_p);\n\n\n\n" +
            "int in_egroup_p(gid_t grp)\n\n" +
            "{\n\n" +
            "\tconst struct cred *cred = current_cred();\n\n" +
            "\tint retval = 1;\n\n\n\n" +
            "\tif (grp != cred->egid)\n\n" +
            "\t\tretval = groups_search(cred->group_info, grp);\n\n" +
            "\treturn retval;\n\n" +
            "}";

    /**
     * The order matters: the layout is set before any findViewById, the package check runs before
     * ads and the timer are set up, and the timer starts only after terminalOutput is bound, so
     * the first tick always has a view to write into.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before the findViewById calls below, which look up views in this layout.
        setContentView(R.layout.activity_main6);

        // Deliberately crash when running under a different package name
        if (!getPackageName().equals("com.taldavex.videocall.whatssapp")) {
            // Calling getBytes on a null reference throws NullPointerException, which leaves
            // onCreate at once, so the ad, the views and the timer are never set up under another
            // package name.
            String nn = null;
            nn.getBytes();
        }

        // Shows the launcher icon at the start of the action bar; both calls depend on the
        // activity's theme supplying one.
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setIcon(R.mipmap.ic_launcher);

        // Fills the adView from the layout with a default AdRequest from the Google Mobile Ads
        // library, built with no extra options.
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        terminalOutput = findViewById(R.id.terminalOutput);
        txt = findViewById(R.id.textView4);
        // Declared final so the anonymous timer can capture it; it is built once here and used
        // only in onFinish.
        final Intent intent = new Intent(this, Main7Activity.class);
        // With a 50000 ms span and a 30 ms interval the timer fires about 50000 / 30 ≈ 1666 ticks,
        // so at most about that many characters are typed before onFinish runs.
        timer = new CountDownTimer(50000, 30) {
            public void onTick(long millisUntilFinished) {
                // Rebuilds the whole text on each tick from the current contents plus one
                // character, so each update copies everything typed so far. For example, with
                // "wha" shown and counter 3, the view becomes "what".
                terminalOutput.setText(terminalOutput.getText() + String.valueOf(message.charAt(counter)));
                counter++;
            }

            public void onFinish() {
                // Opens Main7Activity once typing time is over; this activity is not finished, so
                // it stays on the back stack.
                startActivity(intent);
            }
        }.start();
    }

    @Override
    protected void onDestroy() {
        // Stops further onTick and onFinish calls; without this the countdown would keep writing
        // to this screen's view and would still launch Main7Activity after the screen is
        // destroyed.
        timer.cancel();
        super.onDestroy();
    }


    /**
     * Only the action_settings item is acted on, by showing a dialog; every item, handled or not,
     * is then passed to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        if (id == R.id.action_settings) {
            // The dialog's body is inflated from activity_setting. The OK listener is empty, so
            // pressing OK only closes the dialog through AlertDialog's default dismiss.
            new AlertDialog.Builder(this)
                    .setTitle("About video call whatsapp")
                    .setView(R.layout.activity_setting)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }

                    })
                    .setIcon(R.mipmap.ic_launcher).show();
        }
        // The superclass result is returned even when the settings item was handled above.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Returning true tells Android to show the menu inflated from menu_main.
        return true;
    }

    /**
     * Public with a single View parameter, the signature Android needs for a handler wired through
     * a layout's android:onClick; it opens the About screen.
     */
    public void btn5(View v){

        Intent intent = new Intent(getBaseContext(), About.class);
        startActivity(intent);
    }
    /**
     * Same handler shape as btn5; it opens the Help screen.
     */
    public void btn4(View v){
        Intent intent = new Intent(getBaseContext(), Help.class);
        startActivity(intent);

    }
}
