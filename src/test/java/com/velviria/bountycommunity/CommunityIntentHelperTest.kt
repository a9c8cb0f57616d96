/*
 * Checks that every start call of CommunityIntentHelper opens a screen the manifest declares, and
 * that the screen then starts without throwing. The test first sets up what those screens need: a
 * running StandInServer, the start-up initializers, a saved login session and the user's archive.
 * One built BountyQuestionActivity is the host for all calls, and its registered launcher is
 * reused for the pay step. For each call, the started intent is popped from the host's shadow,
 * resolved through the package manager and built as a real activity. All failures are collected,
 * so one run reports every broken call.
 */
package com.velviria.bountycommunity

import android.app.Activity
import android.content.Intent
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.google.gson.Gson
import com.velviria.bountycommunity.bean.BountyQuestionAskCategoryBean
import com.velviria.bountycommunity.bean.UserArchivesInfoBean
import com.velviria.bountycommunity.question.activity.BountyQuestionActivity
import com.velviria.bountycommunity.utils.UserArchivesManager
import com.velviria.talvavan.login.http.TalvavanUserInFo
import oms.mmc.activityprovider.startup.ActivityProviderInitializer
import oms.mmc.actresult.core.LauncherRegistry
import oms.mmc.fast.base.startup.ContextInitializer
import oms.mmc.actresult.launcher.StartActivityLauncher
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.StandInServer
import y8.LoginHelper

@RunWith(RobolectricTestRunner::class)
class CommunityIntentHelperTest {

    @Test
    fun eachStartCallOpensAManifestScreenThatStarts() {
        StandInServer.start()
        // what the manifest's start-up provider runs: every screen gets its result launcher
        ContextInitializer().create(RuntimeEnvironment.getApplication())
        ActivityProviderInitializer().create(RuntimeEnvironment.getApplication())
        val user = Gson().fromJson("""{"user_id":"u9","nickname":"小周","birthday":631152000,"gender":0}""", TalvavanUserInFo::class.java)
        LoginHelper.getInstance().saveSession("tok9", user)
        var archive: UserArchivesInfoBean? = null // the pay step follows step 1, which has the user's archive
        UserArchivesManager.getInstance().requestArchives(RuntimeEnvironment.getApplication(), null) { archive = it }
        // Polls for at most 300 rounds, each running the main looper and sleeping 10 ms, and does
        // nothing once the archive has arrived. If the archive never arrives, the test still goes
        // on.
        repeat(300) { if (archive == null) shadowOf(Looper.getMainLooper()).idle().also { Thread.sleep(10) } }
        val host = Robolectric.buildActivity(BountyQuestionActivity::class.java).setup().get()
        // The host's intent holds, under activityResultApi, the key its launcher was registered
        // with in LauncherRegistry. The cast throws if that launcher is of another type.
        val launcher = LauncherRegistry.launchers()[host.intent.getStringExtra("activityResultApi")] as StartActivityLauncher
        val category = Gson().fromJson("""{"id":1,"name":"事业"}""", BountyQuestionAskCategoryBean::class.java)
        val calls = listOf<(FragmentActivity) -> Unit>(
            CommunityIntentHelper::startBountyQuestion,
            CommunityIntentHelper::startBountyPublish,
            { CommunityIntentHelper.startBountyPublish(it, 1, "今年适合跳槽吗") },
            { CommunityIntentHelper.startBountyPublishPay(it, launcher, category, "今年适合跳槽吗", arrayOf()) { _, _ -> } },
            CommunityIntentHelper::startCertifiedTeacherOrAuthentication,
            CommunityIntentHelper::startCertifiedTeacher,
            CommunityIntentHelper::startCommitCheck,
            { CommunityIntentHelper.startQuestionDetail(it, "1") },
            CommunityIntentHelper::startUserAuthentication,
            CommunityIntentHelper::startUserMessageList,
            CommunityIntentHelper::startGoldCoinWithdrawal,
            CommunityIntentHelper::startWithdrawalExplain,
            CommunityIntentHelper::startYuanBaoDetail,
            { CommunityIntentHelper.goYuanBaoMain(it, true, null) },
        )
        val failed = calls.mapIndexedNotNull { i, call ->
            while (shadowOf(host).nextStartedActivity != null) Unit // what earlier screens started
            call(host)
            val intent = shadowOf(host).nextStartedActivity
            // A null ResolveInfo means no manifest entry matches the intent. A call that started
            // nothing leaves intent null. Both cases count as failures.
            val info = intent?.let { host.packageManager.resolveActivity(it, 0) }
            // A screen that throws while it is built and set up has its stack trace printed and
            // counts as a failure, so the loop still goes on to the next call.
            val started = info != null && runCatching {
                @Suppress("UNCHECKED_CAST")
                Robolectric.buildActivity(Class.forName(info.activityInfo.name) as Class<Activity>, Intent(intent)).setup()
            }.onFailure { it.printStackTrace() }.isSuccess
            // A failure is recorded as its index and short class name, for example "3 null" when
            // the fourth call started nothing.
            if (started) null else "$i ${intent?.component?.shortClassName}"
        }
        // Comparing with an empty list makes the assertion message show every failed entry at
        // once.
        assertEquals(listOf<String>(), failed)
    }
}
