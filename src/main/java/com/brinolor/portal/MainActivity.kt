/*
 * Drives the app's main screen: a bottom navigation bar switches between a social feed, a services
 * dashboard and a profile tab, and all three are views in one layout. onCreate first installs a
 * cookie-keeping OkHttp client into HttpClientHelper, then binds the views and reads the login
 * session from the "user_session" preferences into loggedIn, userType and userLabel. It then
 * renders the dashboard and starts loading the feed. loadFeed merges locally stored drafts with
 * posts parsed from the site's home page, or with a cached copy when that fetch fails, into the
 * shared posts list that the adapter displays. Startup also checks for an app update and fetches
 * one announcement, which it stores and posts as a notification when it is new.
 */
package com.brinolor.portal

import android.Manifest
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.media.AudioAttributes
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.portal.AdminMenuClickListener
import app.portal.ApiResponseCallback
import app.portal.AuthParser
import app.portal.DatabaseHelper
import app.portal.DraftStorageHelper
import app.portal.HttpClientHelper
import app.portal.LoginRequiredClickListener
import app.portal.MenuClickListener
import app.portal.NotificationModel
import app.portal.PostActionHandler
import app.portal.PostAdapter
import app.portal.PrefsCookieJar
import app.portal.SocialComment
import app.portal.SocialParser
import app.portal.SocialPost
import app.portal.UpdateDialogHelper
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.button.MaterialButton
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import okhttp3.OkHttpClient
import org.json.JSONObject
import java.util.concurrent.TimeUnit

class MainActivity : AppCompatActivity() {

    /**
     * The three tab containers are siblings in activity_main. The navigation listener shows
     * exactly one of them and sets the other two to GONE.
     */
    lateinit var bottomNavigation: BottomNavigationView
    lateinit var feedTab: View
    lateinit var servicesTab: View
    lateinit var profileTab: View
    
    /**
     * Feed views. Both loadFeed callbacks stop swipeRefreshFeed and hide progressBarFeed, on
     * success and on failure.
     */
    lateinit var rvPosts: RecyclerView
    lateinit var swipeRefreshFeed: SwipeRefreshLayout
    lateinit var progressBarFeed: ProgressBar
    lateinit var fabAddPost: ExtendedFloatingActionButton

    /**
     * Backing list for PostAdapter, passed by reference in onCreate. loadFeed therefore clears and
     * refills this same list and then notifies the adapter, rather than creating a new list.
     */
    val posts = ArrayList<SocialPost>()

    /**
     * Dashboard header and admin section. updateDashboard fills the texts and hides the whole
     * admin grid for guests and non-admin users.
     */
    lateinit var txtDashboardWelcome: TextView
    lateinit var txtDashboardSubtitle: TextView
    lateinit var txtSectionAdmin: TextView
    lateinit var gridAdminServices: View

    /**
     * Resident service cards. Their click listeners are replaced on every updateDashboard call
     * according to the login state.
     */
    lateinit var cardFinance: View
    lateinit var cardIpl: View
    lateinit var cardCctv: View
    lateinit var cardSurat: View
    lateinit var cardLingkungan: View
    lateinit var cardInternet: View

    /**
     * Admin cards inside gridAdminServices. Each one is shown or hidden on its own, based on the
     * stored admin_permissions string.
     */
    lateinit var cardAdminSurat: View
    lateinit var cardAdminData: View
    lateinit var cardAdminFinance: View
    lateinit var cardAdminIpl: View
    lateinit var cardAdminCctv: View
    lateinit var cardAdminLingkungan: View
    lateinit var cardAdminResidents: View
    lateinit var cardAdminBoard: View
    lateinit var cardAdminSocialPosts: View
    lateinit var cardAdminPengurus: View
    lateinit var cardAdminDatabase: View

    /**
     * Profile tab views filled by updateProfileUi. The resident detail block and the family list
     * are filled only from the /warga/akun response.
     */
    lateinit var txtProfileName: TextView
    lateinit var txtProfileStatus: TextView
    lateinit var btnProfileAuth: MaterialButton
    lateinit var progressBarProfile: ProgressBar
    lateinit var layoutResidentDetails: View
    lateinit var residentOwnerName: TextView
    lateinit var residentHouseStatus: TextView
    lateinit var residentAddress: TextView
    lateinit var residentWa: TextView
    lateinit var familyMembersContainer: LinearLayout

    // User details
    @JvmField var loggedIn: Boolean = false
    /**
     * Compared only against "admin"; any other value takes the resident branches. It is read from
     * user_type and reset to "warga" on logout.
     */
    var userType: String = "warga"
    /**
     * Display name: the admin name for admins, or "block / No. number" for residents. For example,
     * block "C2" and number "7" give "C2 / No. 7".
     */
    @JvmField var userLabel: String = "Warga"

    // The feed page's CSRF token (<meta name="csrf-token">), sent as _token by the Java form posts
    @JvmField var csrfToken: String? = null

    // Pending Intent Store
    var pendingClickIntent: String? = null

    // Reloads the feed after returning from the post editor
    @JvmField val activityResultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == RESULT_OK) {
                // Only RESULT_OK triggers a reload, so a cancelled editor leaves the current feed
                // as it is.
                loadFeed()
            }
        }

    // Fetches the active notification once the user grants POST_NOTIFICATIONS
    val notificationPermissionLauncher: ActivityResultLauncher<String> =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
            if (granted) {
                // Uses the same request, dedupe and storage steps as onCreate. If the user denies
                // the permission, nothing is fetched.
                HttpClientHelper.fetchPage("/app-notifications.json", object : ApiResponseCallback {
                    override fun onSuccess(content: String) {
                        try {
                            val json = JSONObject(content)
                            // getBoolean and getString throw when a key is missing or has the
                            // wrong type. The catch below turns that into a log entry, and nothing
                            // is stored or shown.
                            if (json.getBoolean("enabled")) {
                                val msgTitle = json.getString("title")
                                val msgBody = json.getString("body")

                                val dbHelper = DatabaseHelper(this@MainActivity)
                                val now = System.currentTimeMillis()
                                // Deduplicates by title and body, so an announcement fetched on
                                // every launch is stored and shown only once.
                                if (!dbHelper.isNotificationStored(msgTitle, msgBody)) {
                                    val notif = NotificationModel(
                                        title = msgTitle,
                                        body = msgBody,
                                        timestamp = now
                                    )
                                    dbHelper.insertNotification(notif)
                                    // The notification id is the current time in milliseconds cut
                                    // to an Int. Announcements posted at different moments
                                    // normally get different ids and do not replace each other.
                                    // The value may be negative.
                                    showNotification(now.toInt(), msgTitle, msgBody)
                                }
                            }
                        } catch (e: Exception) {
                            Log.e("WargaPortalFCM", "Error fetching active notification on startup: ${e.message}")
                        }
                    }
                    override fun onFailure(error: String) {
                        Log.d("WargaPortalFCM", "No active push notifications to download.")
                    }
                })
            }
        }

    /**
     * Order matters here: the HTTP client must be set before the first request, and the views must
     * be bound before updateDashboard, updateProfileUi or loadFeed touch them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        // Initialize persistent OkHttp with PrefsCookieJar
        val cookieJar = PrefsCookieJar(this)
        // Every HttpClientHelper request after this point uses PrefsCookieJar, 30-second connect
        // and read timeouts, and automatic redirect following, including redirects between HTTP
        // and HTTPS.
        val newClient = OkHttpClient.Builder().apply {
            cookieJar(cookieJar)
            connectTimeout(30, TimeUnit.SECONDS)
            readTimeout(30, TimeUnit.SECONDS)
            followRedirects(true)
            followSslRedirects(true)
        }.build()
        // The shared client is replaced on every onCreate, for example when a configuration change
        // recreates the activity. Requests started earlier keep using the previous client.
        HttpClientHelper.client = newClient

        bottomNavigation = findViewById(R.id.bottom_navigation)
        feedTab = findViewById(R.id.tab_feed)
        servicesTab = findViewById(R.id.tab_services)
        profileTab = findViewById(R.id.tab_profile)

        rvPosts = findViewById(R.id.rvPosts)
        swipeRefreshFeed = findViewById(R.id.swipeRefreshFeed)
        progressBarFeed = findViewById(R.id.progressBarFeed)
        fabAddPost = findViewById(R.id.fabAddPost)

        txtDashboardWelcome = findViewById(R.id.txtDashboardWelcome)
        txtDashboardSubtitle = findViewById(R.id.txtDashboardSubtitle)
        txtSectionAdmin = findViewById(R.id.txtSectionAdmin)
        findViewById<View>(R.id.gridWargaServices)
        gridAdminServices = findViewById(R.id.gridAdminServices)

        cardFinance = findViewById(R.id.cardFinance)
        cardIpl = findViewById(R.id.cardIpl)
        cardCctv = findViewById(R.id.cardCctv)
        cardSurat = findViewById(R.id.cardSurat)
        cardLingkungan = findViewById(R.id.cardLingkungan)
        cardInternet = findViewById(R.id.cardInternet)

        cardAdminSurat = findViewById(R.id.cardAdminSurat)
        cardAdminData = findViewById(R.id.cardAdminData)
        cardAdminFinance = findViewById(R.id.cardAdminFinance)
        cardAdminIpl = findViewById(R.id.cardAdminIpl)
        cardAdminCctv = findViewById(R.id.cardAdminCctv)
        cardAdminLingkungan = findViewById(R.id.cardAdminLingkungan)
        cardAdminResidents = findViewById(R.id.cardAdminResidents)
        cardAdminBoard = findViewById(R.id.cardAdminBoard)
        cardAdminSocialPosts = findViewById(R.id.cardAdminSocialPosts)
        cardAdminPengurus = findViewById(R.id.cardAdminPengurus)
        cardAdminDatabase = findViewById(R.id.cardAdminDatabase)

        txtProfileName = findViewById(R.id.txtProfileName)
        txtProfileStatus = findViewById(R.id.txtProfileStatus)
        btnProfileAuth = findViewById(R.id.btnProfileAuth)
        progressBarProfile = findViewById(R.id.progressBarProfile)
        layoutResidentDetails = findViewById(R.id.layoutResidentDetails)
        residentOwnerName = findViewById(R.id.txtResidentOwnerName)
        residentHouseStatus = findViewById(R.id.txtResidentHouseStatus)
        residentAddress = findViewById(R.id.txtResidentAddress)
        residentWa = findViewById(R.id.txtResidentWa)
        familyMembersContainer = findViewById(R.id.layoutFamilyMembersContainer)

        // Returning true lets the bar mark the item as selected. Returning false for an unknown id
        // leaves the selection unchanged.
        bottomNavigation.setOnItemSelectedListener { item ->
            when (item.itemId) {
                R.id.nav_feed -> {
                    feedTab.visibility = View.VISIBLE
                    servicesTab.visibility = View.GONE
                    profileTab.visibility = View.GONE
                    true
                }
                R.id.nav_services -> {
                    feedTab.visibility = View.GONE
                    servicesTab.visibility = View.VISIBLE
                    profileTab.visibility = View.GONE
                    true
                }
                R.id.nav_profile -> {
                    feedTab.visibility = View.GONE
                    servicesTab.visibility = View.GONE
                    profileTab.visibility = View.VISIBLE
                    true
                }
                else -> false
            }
        }

        rvPosts.layoutManager = LinearLayoutManager(this)
        // The handler below reacts only to likes and comments. Its flag-saved and admin-menu
        // callbacks do nothing on this screen.
        val postAdapter = PostAdapter(posts, false, object : PostActionHandler {
            override fun onLikeClickedPublic(post: SocialPost, position: Int) {
                // Guests are sent to LoginActivity and no like request is sent.
                if (!loggedIn) {
                    Toast.makeText(this@MainActivity, "Silakan login untuk menyukai postingan.", Toast.LENGTH_SHORT).show()
                    startActivity(Intent(this@MainActivity, LoginActivity::class.java))
                    return
                }
                // The post object is changed only after a response with success true. Network or
                // parse failures leave it untouched and show a toast.
                HttpClientHelper.likePost(post.id, object : ApiResponseCallback {
                    override fun onSuccess(content: String) {
                        try {
                            val json = JSONObject(content)
                            if (json.optBoolean("success", false)) {
                                // If the response omits is_liked, the like state is toggled
                                // locally; a missing likes_count keeps the old count. For example,
                                // an unliked post with 4 likes becomes liked and still shows 4
                                // unless the server sends a new count.
                                post.isLikedByMe = json.optBoolean("is_liked", !post.isLikedByMe)
                                post.likesCount = json.optInt("likes_count", post.likesCount)
                                // Only the row at this adapter position is rebound; the post
                                // object itself was already updated above.
                                rvPosts.adapter?.notifyItemChanged(position)
                            } else {
                                Toast.makeText(this@MainActivity, "Gagal menyukai postingan.", Toast.LENGTH_SHORT).show()
                            }
                        } catch (e: Exception) {
                            Toast.makeText(this@MainActivity, "Gagal menyukai postingan.", Toast.LENGTH_SHORT).show()
                        }
                    }
                    override fun onFailure(error: String) {
                        Toast.makeText(this@MainActivity, "Gagal menyukai postingan: $error", Toast.LENGTH_SHORT).show()
                    }
                })
            }
            override fun onCommentClickedPublic(post: SocialPost, position: Int) {
                showCommentDialog(post)
            }
            override fun onFlagSaved() {}
            override fun onAdminMenuClick(post: SocialPost, position: Int) {}
        })
        rvPosts.adapter = postAdapter

        swipeRefreshFeed.setOnRefreshListener {
            loadFeed()
        }

        // Guests are redirected to login. Logged-in users open the editor in user mode through
        // activityResultLauncher, so a RESULT_OK return reloads the feed.
        fabAddPost.setOnClickListener {
            if (!loggedIn) {
                Toast.makeText(this, "Silakan login untuk membuat postingan.", Toast.LENGTH_SHORT).show()
                startActivity(Intent(this, LoginActivity::class.java))
            } else {
                val intent = Intent(this, PostManagerActivity::class.java).apply {
                    putExtra(PostManagerActivity.EXTRA_USER_MODE, true)
                }
                activityResultLauncher.launch(intent)
            }
        }

        // One button serves both states. updateProfileUi sets its text and tint, and its action
        // depends on loggedIn at click time.
        btnProfileAuth.setOnClickListener {
            if (loggedIn) {
                // Show confirmation dialog to ensure user desires to log out
                val builder = AlertDialog.Builder(this)
                builder.setTitle("Keluar dari Akun")
                builder.setMessage("Apakah Anda yakin ingin keluar dari akun ini?")
                builder.setPositiveButton("Keluar") { _, _ ->
                    HttpClientHelper.logout {}
                    // Removes the session keys that the onCreate session load and updateDashboard
                    // read, so both fall back to the guest view.
                    val prefs = getSharedPreferences("user_session", Context.MODE_PRIVATE)
                    prefs.edit().apply {
                        putBoolean("is_logged_in", false)
                        remove("user_type")
                        remove("user_block")
                        remove("user_no_rumah")
                        remove("admin_name")
                        remove("admin_permissions")
                        
                        // Clear credentials for login page auto-fill
                        remove("saved_username")
                        remove("saved_password")
                        
                        // Set flag to skip auto-login on next startup
                        putBoolean("skip_auto_login", true)
                        // apply writes to disk asynchronously but updates the in-memory
                        // SharedPreferences at once. updateDashboard below therefore already sees
                        // the cleared values.
                        apply()
                    }
                    // Refresh local state
                    loggedIn = false
                    // Resets the fields to the same defaults the session load in onCreate uses.
                    userType = "warga"
                    userLabel = "Warga"
                    // updateDashboard rereads the preferences and swaps the card listeners to the
                    // login-gated one. updateProfileUi takes its guest branch.
                    updateDashboard()
                    updateProfileUi()
                }
                builder.setNegativeButton("Batal", null)
                builder.create().show()
            } else {
                startActivity(Intent(this, LoginActivity::class.java))
            }
        }

        // Load session information
        val prefs = getSharedPreferences("user_session", Context.MODE_PRIVATE)
        // Missing keys mean a guest session: is_logged_in defaults to false and user_type to
        // "warga".
        loggedIn = prefs.getBoolean("is_logged_in", false)
        userType = prefs.getString("user_type", "warga") ?: "warga"
        if (loggedIn) {
            // userLabel is derived only when logged in; guests keep the "Warga" default. For
            // example, a resident with block "B" and no stored house number gets "B / No. ".
            userLabel = if (userType == "admin") {
                prefs.getString("admin_name", "Admin") ?: "Admin"
            } else {
                val block = prefs.getString("user_block", "")
                val noRumah = prefs.getString("user_no_rumah", "")
                "$block / No. $noRumah"
            }
            // For guests updateProfileUi is not called here, so the profile tab keeps the layout's
            // own texts until a later call.
            updateProfileUi()
        }
        
        // Both calls run in every session state, and loadFeed loads public posts for guests too.
        updateDashboard()
        loadFeed()

        // Check for app updates asynchronously
        HttpClientHelper.fetchPage("/app-update.json", object : ApiResponseCallback {
            override fun onSuccess(content: String) {
                try {
                    val json = JSONObject(content)
                    // A missing versionCode defaults to 1, so no dialog appears unless the
                    // installed VERSION_CODE is lower. For example, a server value of 12 against
                    // an installed 11 shows the dialog with the given URL and mandatory flag.
                    val latestVersionCode = json.optInt("versionCode", 1)
                    val downloadUrl = json.optString("downloadUrl", "")
                    val isMandatory = json.optBoolean("isMandatory", false)

                    if (latestVersionCode > BuildConfig.VERSION_CODE) {
                        UpdateDialogHelper.showUpdateDialog(this@MainActivity, latestVersionCode, downloadUrl, isMandatory)
                    }
                } catch (e: Exception) {
                    Log.e("MainActivity", "Failed to parse app-update.json: ${e.message}")
                }
            }

            override fun onFailure(error: String) {
                Log.e("MainActivity", "Failed to fetch app-update.json: $error")
            }
        })

        // Auto-creating Warga High Importance Channel for Android 8.0+ (API >= 26) and requesting POST_NOTIFICATIONS permission for Android 13+ (API >= 33)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel sound is the raw resource notification_sound, addressed by an
            // android.resource URI under this package.
            val soundUri = Uri.parse("android.resource://$packageName/raw/notification_sound")
            val audioAttributes = AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                .build()
            // This channel id must match the one used in showNotification. HIGH importance allows
            // heads-up display. Creating a channel that already exists does not override settings
            // the user has changed.
            val warChannel = NotificationChannel("warga_announcements", "Pengumuman Warga", NotificationManager.IMPORTANCE_HIGH)
            warChannel.description = "Notifikasi pengumuman warga."
            warChannel.setSound(soundUri, audioAttributes)
            val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            manager.createNotificationChannel(warChannel)
        }

        // From API 33 on, posting notifications needs the runtime POST_NOTIFICATIONS permission.
        // The announcement is fetched now if the permission is granted, otherwise in
        // notificationPermissionLauncher's callback after the user grants it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
                // Permission already granted -> fetch active notifications immediately to insert into internal DB
                HttpClientHelper.fetchPage("/app-notifications.json", object : ApiResponseCallback {
                    override fun onSuccess(content: String) {
                        try {
                            val json = JSONObject(content)
                            if (json.getBoolean("enabled")) {
                                val msgTitle = json.getString("title")
                                val msgBody = json.getString("body")
                                
                                val dbHelper = DatabaseHelper(this@MainActivity)
                                val now = System.currentTimeMillis()
                                // Same dedupe, store and show sequence as in
                                // notificationPermissionLauncher.
                                if (!dbHelper.isNotificationStored(msgTitle, msgBody)) {
                                    val notif = NotificationModel(
                                        title = msgTitle,
                                        body = msgBody,
                                        timestamp = now
                                    )
                                    dbHelper.insertNotification(notif)
                                    showNotification(now.toInt(), msgTitle, msgBody)
                                }
                            }
                        } catch (e: Exception) {
                            Log.e("WargaPortalFCM", "Error fetching active notification on startup: ${e.message}")
                        }
                    }
                    override fun onFailure(error: String) {
                        Log.d("WargaPortalFCM", "No active push notifications to download.")
                    }
                })
            } else {
                // Permission not granted -> request with callback fetching notifications on success
                notificationPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
            }
        } else {
            // Below API 33 -> fetch active notifications immediately to insert into internal DB
            HttpClientHelper.fetchPage("/app-notifications.json", object : ApiResponseCallback {
                // Same handling as the branch above. Below API 33 it runs on every launch, and the
                // stored-notification check prevents repeats.
                override fun onSuccess(content: String) {
                    try {
                        val json = JSONObject(content)
                        if (json.getBoolean("enabled")) {
                            val msgTitle = json.getString("title")
                            val msgBody = json.getString("body")
                            
                            val dbHelper = DatabaseHelper(this@MainActivity)
                            val now = System.currentTimeMillis()
                            if (!dbHelper.isNotificationStored(msgTitle, msgBody)) {
                                val notif = NotificationModel(
                                    title = msgTitle,
                                    body = msgBody,
                                    timestamp = now
                                )
                                dbHelper.insertNotification(notif)
                                showNotification(now.toInt(), msgTitle, msgBody)
                            }
                        }
                    } catch (e: Exception) {
                        Log.e("WargaPortalFCM", "Error fetching active notification on startup: ${e.message}")
                    }
                }
                override fun onFailure(error: String) {
                    Log.d("WargaPortalFCM", "No active push notifications to download.")
                }
            })
        }
    }

    /**
     * Can run again while an earlier request is still pending, from a swipe, an editor return or a
     * new comment. Each callback clears and refills posts, so the last callback to arrive decides
     * what is shown.
     */
    fun loadFeed() {
        progressBarFeed.visibility = View.VISIBLE
        
        // Load public feed always
        HttpClientHelper.fetchPage("/", object : ApiResponseCallback {
            // Parses the published posts, merges them behind local user drafts and pending admin
            // posts, sorts the whole list and hands it to the adapter.
            override fun onSuccess(content: String) {
                val publishedPosts = mutableListOf<SocialPost>()
                try {
                    // posts is emptied before parsing. If parsing throws midway, the posts parsed
                    // so far stay in posts and are still merged below.
                    posts.clear()
                    // SocialParser.parsePosts turns the page content into a JSON array of post
                    // objects, which are read key by key below.
                    val array = SocialParser.parsePosts(content)
                    for (i in 0 until array.length()) {
                        val obj = array.getJSONObject(i)
                        val comments = mutableListOf<SocialComment>()
                        // getJSONArray and getString throw when a key is missing. That ends the
                        // whole loop in the catch, not just this one post.
                        val cArray = obj.getJSONArray("comments")
                        for (j in 0 until cArray.length()) {
                            val c = cArray.getJSONObject(j)
                            comments.add(SocialComment(
                                c.getString("id"), c.getString("text"), c.getString("author"), 
                                c.getString("postedAt"), c.optBoolean("is_auto_reply", false)
                            ))
                        }
                        val postObj = SocialPost(
                            obj.getString("id"), obj.getString("text"), obj.getString("createdAt"),
                            obj.optInt("likesCount", 0), comments, obj.optBoolean("isLikedByMe", false), obj.optString("mediaUrl", null),
                            obj.optString("mediaType", null), obj.optString("author", "Warga Admin"),
                            obj.optString("role", "Administrator"), obj.optInt("commentsCount", 0),
                            obj.optString("isAdminPick", "false").equals("true", ignoreCase = true)
                        ).apply {
                            // The card's rating badge, photo lock and shown time, which the
                            // constructor does not take.
                            rating = if (obj.has("rating")) obj.getInt("rating") else null
                            // location and timeAgo stay null when absent. rating is set only when
                            // the key exists.
                            location = obj.optString("location", null)
                            photoLocked = obj.optBoolean("photoLocked", false)
                            timeAgo = obj.optString("timeAgo", null)
                        }
                        publishedPosts.add(postObj)
                        posts.add(postObj)
                    }
                } catch (e: Exception) {
                    Log.e("MainActivity", "Error parsing published feed: ${e.message}")
                }
                
                // The cache is overwritten only when at least one post parsed. An empty or
                // unparsable page keeps the last good copy for the offline path in onFailure.
                if (publishedPosts.isNotEmpty()) {
                    DraftStorageHelper.saveThreadedDrafts(this@MainActivity, "posts_published_cache", publishedPosts)
                }

                // Pending admin posts with media attached are left out; only text-only ones are
                // merged into the feed.
                val pendingAdminPosts = DraftStorageHelper.getThreadedDrafts(this@MainActivity, "admin_posts_pending").filter { it.mediaUrl == null }
                val pendingUserDrafts = DraftStorageHelper.getThreadedDrafts(this@MainActivity, "user_feed_drafts")

                val mergedList = mutableListOf<SocialPost>()
                // The order of these three additions is the tie-break for the stable sort below.
                mergedList.addAll(pendingUserDrafts)
                mergedList.addAll(pendingAdminPosts)
                mergedList.addAll(posts)

                posts.clear()
                // sortedByDescending is stable, so posts with equal keys keep the merge order:
                // user drafts, then pending admin posts, then published posts. A createdAt
                // containing any of these words, in any case, is new and sorts first. All others
                // use the mapped timestamp.
                posts.addAll(mergedList.sortedByDescending { post ->
                    val created = post.createdAt.lowercase()
                    // For example, a createdAt of "10 Menit" lowercases to "10 menit", matches,
                    // and gets Long.MAX_VALUE. Every such post sorts ahead of any mapped
                    // timestamp.
                    val lbaru = created.contains("baru") || 
                                created.contains("antre") || 
                                created.contains("menunggu") || 
                                created.contains("menit") || 
                                created.contains("detik")
                    // All other posts are ordered by the value
                    // SocialParser.mapCreatedAtToTimestamp returns, largest first.
                    if (lbaru) Long.MAX_VALUE else SocialParser.mapCreatedAtToTimestamp(post.createdAt)
                })

                // The whole list changed, so every row is rebound. The spinner and the
                // pull-to-refresh indicator stop only after this.
                rvPosts.adapter?.notifyDataSetChanged()
                progressBarFeed.visibility = View.GONE
                swipeRefreshFeed.isRefreshing = false
                
                // An empty list here means no published posts and no local drafts or pending
                // posts.
                if (posts.isEmpty()) {
                    Toast.makeText(this@MainActivity, "Belum ada postingan publik.", Toast.LENGTH_SHORT).show()
                }
            }

            // On failure the same merge runs, using the last cached published posts instead of
            // fresh ones.
            override fun onFailure(error: String) {
                Log.e("MainActivity", "Error loading public feed: $error")
                swipeRefreshFeed.isRefreshing = false
                
                // This list is empty if no successful load has ever saved the cache.
                val cachedPublished = DraftStorageHelper.getThreadedDrafts(this@MainActivity, "posts_published_cache")
                val pendingAdminPosts = DraftStorageHelper.getThreadedDrafts(this@MainActivity, "admin_posts_pending").filter { it.mediaUrl == null }
                val pendingUserDrafts = DraftStorageHelper.getThreadedDrafts(this@MainActivity, "user_feed_drafts")

                val mergedList = mutableListOf<SocialPost>()
                mergedList.addAll(pendingUserDrafts)
                mergedList.addAll(pendingAdminPosts)
                mergedList.addAll(cachedPublished)

                posts.clear()
                // Uses the same sort key and the same tie order as the success path.
                posts.addAll(mergedList.sortedByDescending { post ->
                    val created = post.createdAt.lowercase()
                    val lbaru = created.contains("baru") || 
                                created.contains("antre") || 
                                created.contains("menunggu") || 
                                created.contains("menit") || 
                                created.contains("detik")
                    if (lbaru) Long.MAX_VALUE else SocialParser.mapCreatedAtToTimestamp(post.createdAt)
                })

                // A non-empty merge is shown along with an offline toast. Otherwise only the
                // connection error is reported.
                if (posts.isNotEmpty()) {
                    progressBarFeed.visibility = View.GONE
                    rvPosts.adapter?.notifyDataSetChanged()
                    Toast.makeText(this@MainActivity, "Menampilkan draf lokal tanpa koneksi internet.", Toast.LENGTH_SHORT).show()
                } else {
                    progressBarFeed.visibility = View.GONE
                    Toast.makeText(this@MainActivity, "Terjadi gangguan koneksi: $error", Toast.LENGTH_LONG).show()
                }
            }
        })
    }

    /**
     * Guests are redirected to login. For logged-in users, a dialog with one text field collects
     * the comment.
     */
    fun showCommentDialog(post: SocialPost) {
        if (!loggedIn) {
            Toast.makeText(this, "Silakan login untuk mengomentari postingan.", Toast.LENGTH_SHORT).show()
            startActivity(Intent(this, LoginActivity::class.java))
            return
        }
        val builder = AlertDialog.Builder(this)
        builder.setTitle("Komentar: ${post.author}")
        
        val input = EditText(this).apply {
            hint = "Tulis komentar Anda..."
        }
        builder.setView(input)
        builder.setPositiveButton("Kirim") { _, _ ->
            val commentText = input.text.toString().trim()
            // Blank or whitespace-only input is dropped with no request and no message.
            if (commentText.isNotEmpty()) {
                HttpClientHelper.submitComment(post.id, commentText, object : ApiResponseCallback {
                    override fun onSuccess(content: String) {
                        Toast.makeText(this@MainActivity, "Komentar berhasil dikirim!", Toast.LENGTH_SHORT).show()
                        // A full reload is how the new comment appears; the post object itself is
                        // not changed here.
                        loadFeed() // Reload feed to see new comment
                    }
                    override fun onFailure(error: String) {
                        Toast.makeText(this@MainActivity, "Gagal mengirim komentar.", Toast.LENGTH_SHORT).show()
                    }
                })
            }
        }
        builder.setNegativeButton("Batal") { dialog, _ -> dialog.dismiss() }
        builder.create().show()
    }

    // Posts a high-priority announcement on the warga channel with the custom sound
    fun showNotification(id: Int, title: String, body: String) {
        // The sound set on the builder applies only below API 26. From API 26 on, the channel's
        // sound set in onCreate is used.
        val soundUri = Uri.parse("android.resource://$packageName/raw/notification_sound")
        // On API 26 and later this channel must already exist. onCreate creates it before any of
        // its announcement fetches can call this method.
        val builder = NotificationCompat.Builder(this, "warga_announcements")
            .setSmallIcon(android.R.drawable.ic_dialog_info)
            .setContentTitle(title)
            .setContentText(body)
            .setStyle(NotificationCompat.BigTextStyle().bigText(body))
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setSound(soundUri)
            .setAutoCancel(true)
        val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Posting again with the same id replaces the earlier notification instead of adding a new
        // one.
        manager.notify(id, builder.build())
    }

    /**
     * Renders the profile tab from loggedIn, userType and userLabel rather than from the
     * preferences. For residents it also starts a network load of their details.
     */
    fun updateProfileUi() {
        getSharedPreferences("user_session", Context.MODE_PRIVATE)
        if (loggedIn) {
            // Admins get no resident detail block, and the request below is made only for
            // residents.
            if (userType == "admin") {
                txtProfileName.text = "Pengurus: $userLabel"
                txtProfileStatus.text = "Sesi Aktif (Admin)"
                layoutResidentDetails.visibility = View.GONE
                progressBarProfile.visibility = View.GONE
            } else {
                // Here userLabel has the "block / No. number" form, for example "Warga Blok C2 /
                // No. 7".
                txtProfileName.text = "Warga Blok $userLabel"
                txtProfileStatus.text = "Status: Terautentikasi (Sesi Warga)"
                // The details block stays hidden and the spinner runs until /warga/akun answers.
                progressBarProfile.visibility = View.VISIBLE
                layoutResidentDetails.visibility = View.GONE
                
                // Fetch resident details dynamically
                HttpClientHelper.fetchPage("/warga/akun", object : ApiResponseCallback {
                    override fun onSuccess(content: String) {
                        progressBarProfile.visibility = View.GONE
                        // When AuthParser.parseResidentDetails returns null, the spinner stops and
                        // the details block stays hidden.
                        val details = AuthParser.parseResidentDetails(content)
                        if (details != null) {
                            layoutResidentDetails.visibility = View.VISIBLE
                            
                            val owner = details.getString("ownerName")
                            residentOwnerName.text = "Nama Warga: $owner"
                            
                            val hStatus = details.getString("houseStatus")
                            residentHouseStatus.text = "Status Kependudukan: $hStatus (High Security)"
                            // A house status containing "kontrak" in any case is coloured
                            // brand_primary; every other status uses status_resolved.
                            if (hStatus.lowercase().contains("kontrak")) {
                                residentHouseStatus.setTextColor(ContextCompat.getColor(this@MainActivity, R.color.brand_primary))
                            } else {
                                residentHouseStatus.setTextColor(ContextCompat.getColor(this@MainActivity, R.color.status_resolved))
                            }
                            
                            // An empty address falls back to the label, for example "Blok C2 / No.
                            // 7", before ", RT 03" is appended.
                            val address = details.getString("address").ifEmpty { "Blok $userLabel" }
                            residentAddress.text = "Alamat: $address, RT 03"
                            
                            val wa = details.getString("phone")
                            residentWa.text = "WhatsApp: $wa"
                            
                            // Populate family members
                            familyMembersContainer.removeAllViews()
                            // The container was emptied first, so repeated calls do not stack
                            // family rows.
                            val familyList = details.getJSONArray("familyMembers")
                            // An empty array shows a single placeholder row instead of nothing.
                            if (familyList.length() > 0) {
                                for (i in 0 until familyList.length()) {
                                    val fm = familyList.getJSONObject(i)
                                    val row = TextView(this@MainActivity).apply {
                                        text = "• ${fm.getString("name")} (${fm.getString("relation")})"
                                        setTextColor(ContextCompat.getColor(this@MainActivity, R.color.text_secondary))
                                        textSize = 13f
                                    }
                                    familyMembersContainer.addView(row)
                                }
                            } else {
                                val fallback = TextView(this@MainActivity).apply {
                                    text = "• Belum ada data anggota keluarga."
                                    setTextColor(ContextCompat.getColor(this@MainActivity, R.color.text_secondary))
                                    textSize = 13f
                                }
                                familyMembersContainer.addView(fallback)
                            }
                        }
                    }
                    // On failure both the spinner and the details block are hidden, and no message
                    // is shown.
                    override fun onFailure(error: String) {
                        progressBarProfile.visibility = View.GONE
                        layoutResidentDetails.visibility = View.GONE
                    }
                })
            }
            // Admins and residents both get the logout text with a red tint.
            btnProfileAuth.text = "Keluar dari Akun"
            btnProfileAuth.backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(this, android.R.color.holo_red_dark))
        } else {
            // Guest branch: no request is made, the details and spinner are hidden, and the button
            // gets the login text in the brand colour.
            txtProfileName.text = "Guest / Belum Login"
            txtProfileStatus.text = "Silakan login untuk menikmati semua fitur portal warga."
            btnProfileAuth.text = "Login Aplikasi"
            btnProfileAuth.backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(this, R.color.brand_primary))
            layoutResidentDetails.visibility = View.GONE
            progressBarProfile.visibility = View.GONE
        }
    }

    /**
     * Unlike updateProfileUi, this reads the session straight from "user_session" on every call,
     * so logout writes show up at once. It sets both card visibility and click listeners.
     */
    fun updateDashboard() {
        val prefs = getSharedPreferences("user_session", Context.MODE_PRIVATE)
        // Missing strings fall back to defaults, and the elvis operator turns a stored null into
        // the same default.
        val isLogged = prefs.getBoolean("is_logged_in", false)
        val type = prefs.getString("user_type", "warga") ?: "warga"
        val adminName = prefs.getString("admin_name", "Admin") ?: "Admin"
        val permissions = prefs.getString("admin_permissions", "") ?: ""
        val block = prefs.getString("user_block", "") ?: ""
        val noRumah = prefs.getString("user_no_rumah", "") ?: ""

        // Guests and residents both hide the admin section; only user_type "admin" shows it.
        if (!isLogged) {
            txtDashboardWelcome.text = "Selamat Datang, Guest"
            txtDashboardSubtitle.text = "Silakan masuk untuk mengakses portal warga lengkap."
            txtSectionAdmin.visibility = View.GONE
            gridAdminServices.visibility = View.GONE
        } else if (type == "admin") {
            txtDashboardWelcome.text = "Halo, $adminName"
            txtDashboardSubtitle.text = "Dashboard Kepengurusan RT 03"
            
            txtSectionAdmin.visibility = View.VISIBLE
            gridAdminServices.visibility = View.VISIBLE
            
            // Show individual admin cards based on stored user permissions string
            cardAdminSurat.visibility = if (permissions.contains("surat")) View.VISIBLE else View.GONE
            // cardAdminSurat above and cardAdminData here show only when the string contains their
            // own key. Most of the cards below also show when it contains super_admin.
            cardAdminData.visibility = if (permissions.contains("warga")) View.VISIBLE else View.GONE
            // These are substring tests. For example, "surat,keuangan" shows the Surat and Finance
            // cards. "super_admin" alone shows every card from Finance down, but not Surat or
            // Data.
            cardAdminFinance.visibility = if (permissions.contains("keuangan") || permissions.contains("super_admin")) View.VISIBLE else View.GONE
            cardAdminIpl.visibility = if (permissions.contains("ipl") || permissions.contains("super_admin")) View.VISIBLE else View.GONE
            cardAdminCctv.visibility = if (permissions.contains("cctv") || permissions.contains("super_admin")) View.VISIBLE else View.GONE
            cardAdminLingkungan.visibility = if (permissions.contains("lingkungan") || permissions.contains("super_admin")) View.VISIBLE else View.GONE
            cardAdminResidents.visibility = if (permissions.contains("warga") || permissions.contains("super_admin")) View.VISIBLE else View.GONE
            cardAdminBoard.visibility = if (permissions.contains("board") || permissions.contains("super_admin")) View.VISIBLE else View.GONE
            cardAdminSocialPosts.visibility = if (permissions.contains("social") || permissions.contains("super_admin")) View.VISIBLE else View.GONE
            // The Pengurus and Database cards appear only with super_admin.
            cardAdminPengurus.visibility = if (permissions.contains("super_admin")) View.VISIBLE else View.GONE
            cardAdminDatabase.visibility = if (permissions.contains("super_admin")) View.VISIBLE else View.GONE
        } else {
            txtDashboardWelcome.text = "Halo, Warga Blok $block"
            txtDashboardSubtitle.text = "Rumah No. $noRumah — Portal Warga RT 03"
            txtSectionAdmin.visibility = View.GONE
            gridAdminServices.visibility = View.GONE
        }

        // Configure click-based login gating (showing login screen if not authorized)
        val listener = LoginRequiredClickListener(this, isLogged)

        // Finance opens directly in every state, with no login check.
        cardFinance.setOnClickListener { startActivity(Intent(this, FinanceActivity::class.java)) }
        // Listeners are set whether or not a card is visible. Admin card listeners are set only
        // when logged in.
        if (isLogged) {
            // The IPL, Surat and Internet cards get user_type: an admin is told where those live.
            cardIpl.setOnClickListener(MenuClickListener(type, this, 0))
            // Cctv and Lingkungan open their screens directly. IPL, Surat and Internet go through
            // MenuClickListener with user_type and indexes 0, 1 and 2.
            cardCctv.setOnClickListener { startActivity(Intent(this, CctvActivity::class.java)) }
            cardSurat.setOnClickListener(MenuClickListener(type, this, 1))
            cardLingkungan.setOnClickListener { startActivity(Intent(this, LingkunganActivity::class.java)) }
            cardInternet.setOnClickListener(MenuClickListener(type, this, 2))

            // Admin cards: the approval screen (11, 12) or an admin web page
            cardAdminSurat.setOnClickListener(AdminMenuClickListener(this, 11))
            // Each card passes its own number to AdminMenuClickListener. The social posts card
            // instead opens PostManagerActivity without the user-mode extra that the feed button
            // sets.
            cardAdminData.setOnClickListener(AdminMenuClickListener(this, 12))
            cardAdminFinance.setOnClickListener(AdminMenuClickListener(this, 13))
            cardAdminIpl.setOnClickListener(AdminMenuClickListener(this, 0))
            cardAdminCctv.setOnClickListener(AdminMenuClickListener(this, 1))
            cardAdminLingkungan.setOnClickListener(AdminMenuClickListener(this, 2))
            cardAdminResidents.setOnClickListener(AdminMenuClickListener(this, 3))
            cardAdminBoard.setOnClickListener(AdminMenuClickListener(this, 4))
            cardAdminSocialPosts.setOnClickListener { startActivity(Intent(this, PostManagerActivity::class.java)) }
            cardAdminPengurus.setOnClickListener(AdminMenuClickListener(this, 6))
            cardAdminDatabase.setOnClickListener(AdminMenuClickListener(this, 7))
        } else {
            // Push user to explicit Login Activity
            cardIpl.setOnClickListener(listener)
            // All five gated resident cards share the one LoginRequiredClickListener, built with
            // isLogged false.
            cardCctv.setOnClickListener(listener)
            cardSurat.setOnClickListener(listener)
            cardLingkungan.setOnClickListener(listener)
            cardInternet.setOnClickListener(listener)
        }
    }

    /**
     * Inflates toolbar_menu; returning true makes the menu display.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.toolbar_menu, menu)
        return true
    }

    /**
     * Only the notifications item is handled here; every other item goes to the default handling.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_notifications) {
            startActivity(Intent(this, NotificationActivity::class.java))
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
