/*
 * Checks that the device ID is a UUID and stays the same across helper instances.
 */
package com.qiniu.qmedia.component.player

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
class QDeviceIDHelperTest {

    @Test
    fun deviceIdIsMadeOnceAndKept() {
        val context = RuntimeEnvironment.getApplication()
        val id = QDeviceIDHelper(context).getDeviceID()
        // fromString throws if the ID is not in UUID form, which makes it the format check.
        UUID.fromString(id)
        // A second helper on the same context must return the same ID, so the first one was
        // stored.
        assertEquals(id, QDeviceIDHelper(context).getDeviceID())
    }
}
