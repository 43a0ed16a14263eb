/*
 * Builds the home screen. Card templates from JsonUtil.mainData fill a RecyclerView, a side drawer
 * hosts MeFragment, and header buttons are routed through baseClick. Tapping a card checks login
 * and then VIP before opening EditActivity.
 */
package com.yc.makecard.ui

import android.content.Intent
import android.view.Gravity
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.yc.basis.base.RecyclerOnIntemClickListener
import com.yc.basis.dialog.BaseDialogListener
import com.yc.basis.dialog.CommonDialog
import com.yc.basis.satusbar.StatusBarUtil
import com.yc.basis.ui.TabMainActivity
import com.yc.basis.utils.SPUtils
import com.yc.makecard.R
import com.yc.makecard.adapter.WorksAdapter as MainAdapter
import com.yc.makecard.dialog.LoginDialog
import com.yc.makecard.entity.CardEntity
import com.yc.makecard.ui.fragment.MeFragment
import com.yc.makecard.util.JsonUtil
import kotlinx.android.synthetic.main.activity_main.*

class MainActivity :
        TabMainActivity() {
    var mData: ArrayList<CardEntity> = ArrayList<CardEntity>()
    private lateinit var adapter: MainAdapter
    override fun initView() {
        setContentView(R.layout.activity_main)
        StatusBarUtil.setStatusBarHeight(fl_main_title)
        // drawerLayout is assigned here because baseClick opens the drawer through it; a click
        // arriving before initView would find it unset.
        drawerLayout = findViewById(R.id.dl_main)
        supportFragmentManager.beginTransaction().add(R.id.fl_main_left, MeFragment()).commit()
        rlv_main.layoutManager = LinearLayoutManager(this@MainActivity)

        // The adapter is given mData itself, so a clicked position indexes the same list that
        // mData.get(position) reads below.
        mData.addAll(JsonUtil.mainData)
        adapter = MainAdapter(this@MainActivity, mData)
        rlv_main.adapter = adapter
        adapter.setRecyclerOnIntemClickListener(object : RecyclerOnIntemClickListener {
            override fun onClick(view: View, position: Int) {
                // The first two cards are free; the rest need login and VIP
                if (!SPUtils.isLogin() && position > 1) {
                    LoginDialog(this@MainActivity).myShow()
                    return
                }
                if (!SPUtils.isVip() && position > 1) {
                    var dialog = CommonDialog(this@MainActivity)
                    dialog.setDesc("开通vip解锁所有功能和资源哦！么么哒~")
                    dialog.setOk("开通VIP")
                    dialog.setBaseDialogListener(object : BaseDialogListener() {
                        override fun ok(o: Any) {
                            startActivity(Intent(applicationContext, VipActivity::class.java))
                        }
                    })
                    dialog.myShow()
                    return;
                }
                val intent = Intent(applicationContext, EditActivity::class.java)
                // Only the card's name is passed, under the key "name".
                intent.putExtra("name", mData.get(position).name)
                startActivity(intent)
            }
        }
        )

    }


    override fun baseClick(v: View?) {
        when (v?.id) {
            R.id.iv_main_wd -> drawerLayout.openDrawer(Gravity.START)
            R.id.iv_main_zp -> startActivity(Intent(applicationContext, WorksActivity::class.java))
            // This button starts EditActivity without the "name" extra that a card tap supplies.
            R.id.iv_main_zz -> startActivity(Intent(applicationContext, EditActivity::class.java))
            R.id.iv_main_banner -> startActivity(Intent(applicationContext, VipActivity::class.java))
        }
    }
}
