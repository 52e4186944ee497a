/*
 * Debug screen that drives a pay service from Compose buttons: opening the pay server app, reading
 * the pay config, and running pay, query and refund requests for one order. Content keeps all
 * screen state in remembered MutableStates and hands them to payFlow, queryFlow and refundFlow,
 * whose listeners write the service's result maps back into that state for display. The order
 * number links the flows: payFlow sets a fresh one, and queryFlow and refundFlow reuse it, so both
 * send an empty order number until a QR code has been requested. Request fields are built in
 * obtainReqPayData and obtainQueryData, then read back by key with casts.
 */
package debug

import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.util.Base64
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ys.service.IResultListener
import com.ys.service.pay.IPayService
import com.ys.tools.utils.QrCode
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MainActDebugPay : ComponentActivity() {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContent {
            Content()
        }
    }

    @Composable
    fun Content() {
        val payConfig = remember { mutableStateOf("") }

        // The pay, query and refund calls run on the IO dispatcher, off the main thread, and their
        // listeners write into the states below.
        val coroutineScope = CoroutineScope(Dispatchers.IO)
        val erMsg = remember { mutableStateOf("") }
        val qrCode = remember { mutableStateOf("") }
        val isBase64Code = remember { mutableStateOf(false) }
        // Empty until the first pay request, which fills it with a millisecond count such as a
        // 13-digit string; query and refund read whatever is here when pressed.
        val orderNo = remember { mutableStateOf("") }
        val queryMsg = remember { mutableStateOf("") }
        val refundMsg = remember { mutableStateOf("") }

        Column(
            Modifier
                .padding(40.dp)
        ) {
            Row(
                Modifier
            ) {
                // Opens the pay server app by explicit package and class name; if that app is not
                // installed, startActivity throws ActivityNotFoundException.
                Button(
                    onClick = {

                        val intent = Intent()
                        intent.setClassName(
                            "com.ys.payserver",
                            "com.ys.payserver.MainAct"
                        )
                        startActivity(intent)
                    }
                ) {
                    Text("启动支付Serverapp")
                }
                Spacer(Modifier.width(20.dp))
                Button(
                    onClick = {
                        payConfig.value = (DebugPayApp.componentPay as IPayService).getPayFunConfig().toString()
                    }
                ) {
                    Text("获取配置")
                }
            }
            Spacer(Modifier.height(20.dp))

            Text(payConfig.value, fontSize = 30.sp)

            Row(
                Modifier
            ) {
                Button(
                    onClick = {
                        coroutineScope.launch {
                            payFlow(orderNo, "0.01", qrCode, isBase64Code, erMsg)
                        }
                        
                    }
                ) {
                    Text("generate\nQR code")
                }
                Spacer(Modifier.width(20.dp))
                Button(
                    onClick = {
                        coroutineScope.launch {
                            queryFlow(orderNo, queryMsg)
                        }

                    }
                ) {
                    Text("Query" + "\n" + "(try query before generating a qr code)")
                }
                Spacer(Modifier.width(20.dp))
                Button(
                    onClick = {
                        coroutineScope.launch {
                            refundFlow(orderNo, "0.01", refundMsg)
                        }

                    }
                ) {
                    Text("refund")
                }
            }

            Spacer(Modifier.height(20.dp))
            Text("pay msg:", fontSize = 30.sp)
            Text(erMsg.value, fontSize = 30.sp)

            // The code drawn as a QR code, or the image itself when the pay server sent it in base64.
            if(qrCode.value.isNotEmpty()) {
                // Keyed on both the code and its format, so the bitmap is rebuilt only when either
                // changes, not on every recomposition.
                val image = remember(qrCode.value, isBase64Code.value) {
                    if (isBase64Code.value) {
                        // Base64.decode throws on malformed input, and decodeByteArray returns
                        // null when the bytes are not a decodable image.
                        Base64.decode(qrCode.value, Base64.DEFAULT).let { BitmapFactory.decodeByteArray(it, 0, it.size) }
                    } else {
                        QrCode.createQR(qrCode.value, 300)
                    }
                }
                // The null check keeps an undecodable image from reaching asImageBitmap.
                if (image != null) Image(image.asImageBitmap(), contentDescription = null)
            }
            Text("query msg:", fontSize = 30.sp)
            Text(queryMsg.value, fontSize = 30.sp)

            Text("refund msg:", fontSize = 30.sp)
            Text(refundMsg.value, fontSize = 30.sp)
        }
    }
    
    /**
     * payFlow reads these entries back by key with casts, so each key and value type here must
     * match those casts or the cast throws.
     */
    private fun obtainReqPayData(orderNo: String, amount: String): MutableMap<String, Any> {
        val payReqData = mutableMapOf<String, Any>()
        payReqData["sAmount"] = amount

        payReqData["sPayMethod"] = "IPay88"

        payReqData["sPayMethodSub"] = "Boost_US"
        payReqData["sOrderNo"] = orderNo

        // Stays an Int because payFlow casts it with as Int.
        payReqData["iPayVaildSeconds"] = 60

        val returnAsIsMap = mutableMapOf<String, Any>()

        // The same one-entry map, with slot 1, goes to all three flows; refundFlow builds its own
        // copy inline.
        returnAsIsMap["SlotNo"] = 1

        payReqData["returnAsIsMap"] = returnAsIsMap
        return payReqData
    }

    /**
     * queryFlow reads back only sOrderNo, sPayMethod and returnAsIsMap from this map.
     */
    private fun obtainQueryData(orderNo: String, amount: String): Map<String, Any> {
        val queryData = mutableMapOf<String, Any>()
        queryData["sAmount"] = amount
        queryData["sOrderNo"] = orderNo

        queryData["sPayMethod"] = "IPay88"

        val returnAsIsMap = mutableMapOf<String, Any>()

        returnAsIsMap["SlotNo"] = 1

        queryData["returnAsIsMap"] = returnAsIsMap
        return queryData
    }

    /**
     * Cast on every access, so a componentPay that is not an IPayService throws ClassCastException
     * at the first call.
     */
    private val payService: IPayService
        get() = DebugPayApp.componentPay as IPayService

    /**
     * Requests a QR code (payReqDirect 0: straight to the pay server app, the only value ComponentPay
     * sends on) for [amount] under a new order number, then shows the code, or the error message,
     * from the pay result.
     */
    private fun payFlow(
        orderNo: MutableState<String>,
        amount: String,
        qrCode: MutableState<String>,
        isBase64Code: MutableState<Boolean>,
        erMsg: MutableState<String>
    ) {
        // Each press starts a new order, so query and refund afterwards target this latest order
        // rather than any earlier one.
        orderNo.value = System.currentTimeMillis().toString()
        // Clearing these first removes the previous image and message while the new request is
        // pending.
        qrCode.value = ""
        erMsg.value = ""
        val data = obtainReqPayData(orderNo.value, amount)
        // The casts below hold only because obtainReqPayData puts exactly these types under these
        // keys.
        @Suppress("UNCHECKED_CAST")
        payService.reqPay(
            0,
            data["sAmount"] as String,
            data["sPayMethod"] as String,
            data["sPayMethodSub"] as String,
            orderNo.value,
            data["iPayVaildSeconds"] as Int,
            "",
            "",
            -1,
            -1,
            mutableMapOf(),
            data["returnAsIsMap"] as Map<String, Any>,
            object : IResultListener {
                override fun onResult(map: Map<*, *>?): Boolean {
                    // A missing key or a null map gives a null code, which leaves the previous
                    // image state alone.
                    val code = map?.get("sQrCode") as String?
                    if (!code.isNullOrEmpty()) {
                        qrCode.value = code
                        // Case-insensitive, so both "BASE64" and "image/png;base64" count; a
                        // missing format gives null, which compares to false and selects QR
                        // drawing.
                        isBase64Code.value = (map?.get("sStrDataFormat") as String?)?.contains("base64", true) == true
                    }
                    // The whole result map is shown whether or not it holds a code; a null map
                    // shows as the text "null".
                    erMsg.value = map.toString()
                    return true
                }
            }
        )
    }

    /** Asks the pay server for the state of the order in [orderNo]. */
    private fun queryFlow(orderNo: MutableState<String>, queryMsg: MutableState<String>) {
        // Fixed at "0.01", the same amount payFlow requests.
        val data = obtainQueryData(orderNo.value, "0.01")
        @Suppress("UNCHECKED_CAST")
        payService.queryPayStatus(
            0,
            data["sOrderNo"] as String,
            data["sPayMethod"] as String,
            mutableMapOf(),
            data["returnAsIsMap"] as Map<String, Any>,
            object : IResultListener {
                override fun onResult(map: Map<*, *>?): Boolean {
                    // Shows the raw result map; a null map appears as "null".
                    queryMsg.value = map.toString()
                    return true
                }
            }
        )
    }

    /** Refunds [amount] of the order in [orderNo]. */
    private fun refundFlow(orderNo: MutableState<String>, amount: String, refundMsg: MutableState<String>) {
        // Passes "IPay88" and slot 1 directly, matching the method and slot the other two flows
        // take from their helpers.
        payService.refund(
            0,
            orderNo.value,
            "IPay88",
            amount,
            mutableMapOf(),
            mapOf("SlotNo" to 1),
            object : IResultListener {
                override fun onResult(map: Map<*, *>?): Boolean {
                    // Like the other listeners, shows the raw map as text, "null" when no map is
                    // given.
                    refundMsg.value = map.toString()
                    return true
                }
            }
        )
    }
}
