/*
 * On guide finish, completes the workflow node first, then sets need_show_resident_guide_new to
 * false in shared preferences.
 */
package com.velvafen.mobile.resident.home

import app.resident.guide.GuideOverlay
import app.util3.SharedPrefs
import k.i.g.f.m.workflow.WorkflowNode

class ResidentGuideFinishListener(private val workflowNode: WorkflowNode) :
    GuideOverlay.OnGuideFinishListener {
    override fun onFinish() {
        workflowNode.onCompleted()
        SharedPrefs.instance.getPrefs().putBoolean("need_show_resident_guide_new", false)
    }
}
