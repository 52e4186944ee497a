package com.ys.background.compose2.dialog

import android.content.Context
import android.media.MediaPlayer
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.withStyle
import com.ys.res.R
import com.ys.ui.DesignAdapter
import com.ys.ui.dp
import com.ys.ui.sp

/**
 * Input kinds of the goods-editing text fields.
 * NORMAL: any text; CUSTOM_NUMBER: text entered on the numeric pad (digits and letters allowed);
 * NET_NUMBER: whole numbers only; DecimalKETYPE: numbers with a decimal point.
 */
enum class YsInputType {
    NORMAL,
    CUSTOM_NUMBER,
    NET_NUMBER,
    DecimalKETYPE;

    /**
     * CUSTOM_NUMBER and NET_NUMBER show the same pad, and only filter tells them apart. The
     * keyboard type is a hint, so other characters can still arrive.
     */
    val keyboardType: KeyboardType
        get() = when (this) {
            NORMAL -> KeyboardType.Text
            CUSTOM_NUMBER -> KeyboardType.Number
            NET_NUMBER -> KeyboardType.Number
            DecimalKETYPE -> KeyboardType.Decimal
        }

    /** Drops the characters this input kind does not accept. */
    fun filter(input: String): String = when (this) {
        NORMAL, CUSTOM_NUMBER -> input
        // Sign and point are dropped too, so "-12.5" becomes "125".
        NET_NUMBER -> input.filter { it.isDigit() }
        DecimalKETYPE -> {
            // Either '.' or ',' counts as the separator. Whichever comes first is kept and later
            // ones are dropped, so "1.2.3a" gives "1.23" and "1,5.2" gives "1,52".
            val kept = input.filter { it.isDigit() || it == '.' || it == ',' }
            val sep = kept.indexOfFirst { it == '.' || it == ',' }
            // only the first decimal separator is kept
            if (sep < 0) kept else kept.substring(0, sep + 1) + kept.substring(sep + 1).filter { it.isDigit() }
        }
    }
}

/** The text being typed into an [EditProductTextFieldWithSound]. */
class SoundEditText {
    internal var text: String = ""

    /** The typed text. */
    fun returnStr(): String = text
}

/**
 * The keyboard behind an [EditProductTextFieldWithSound]: holds the typed text and plays the key
 * and confirm sounds when sound is switched on.
 */
class SoundKeyboard(private val context: Context) {
    val editText = SoundEditText()
    /**
     * Silent until setOpenSound(true) is called; a resource id of 0 also means no sound.
     */
    private var openSound = false
    private var keySoundRes = 0
    private var doneSoundRes = 0

    fun setOpenSound(open: Boolean) {
        openSound = open
    }

    fun setKeyboardSoundResource(keySoundRes: Int, doneSoundRes: Int) {
        this.keySoundRes = keySoundRes
        this.doneSoundRes = doneSoundRes
    }

    internal fun playKeySound() = play(keySoundRes)

    internal fun playDoneSound() = play(doneSoundRes)

    private fun play(res: Int) {
        if (!openSound || res == 0) return
        // A new player is made for each sound and released when it finishes. If create returns
        // null, the sound is skipped.
        val player = MediaPlayer.create(context, res) ?: return
        player.setOnCompletionListener { it.release() }
        player.start()
    }
}

/**
 * A labelled block of the goods form: the label (with a red star when [required]) above its input.
 */
@Composable
fun EditProductField(
    label: String,
    required: Boolean = false,
    designAdapter: DesignAdapter,
    content: @Composable () -> Unit
) {
    Column(verticalArrangement = Arrangement.spacedBy(4f.dp(designAdapter))) {
        // The red star is appended after the label, so a required label reads "Name*".
        Text(
            text = buildAnnotatedString {
                append(label)
                if (required) {
                    withStyle(SpanStyle(color = Color.Red)) { append("*") }
                }
            },
            color = Color(0xFF616564),
            fontSize = 11f.sp(designAdapter)
        )
        content()
    }
}

/**
 * Single-line goods input with keyboard sounds. Every edit goes through [onValueChange]; when the
 * input is confirmed (IME action) or the field loses focus, [onClick] gets the keyboard, whose
 * editText holds the typed text, so the caller can take and reformat the final value.
 */
@Composable
fun EditProductTextFieldWithSound(
    value: String?,
    onValueChange: (String) -> Unit,
    placeholder: String,
    designAdapter: DesignAdapter,
    keyboardType: YsInputType = YsInputType.NORMAL,
    modifier: Modifier = Modifier,
    onClick: (SoundKeyboard?) -> Unit = {}
) {
    val context = LocalContext.current
    val keyboard = remember { SoundKeyboard(context) }
    // Re-synced with value on every recomposition, so editText matches what the caller holds.
    keyboard.editText.text = value ?: ""
    // A plain remembered array, so the focus flag changes without causing recomposition.
    val focused = remember { booleanArrayOf(false) }
    // editText is reset to value before onClick, so the caller reads the value it last passed in.
    val confirm = {
        keyboard.editText.text = value ?: ""
        onClick(keyboard)
        keyboard.playDoneSound()
    }
    // The field shows value, not the typed input. Filtered text appears only once the caller
    // passes it back after onValueChange.
    OutlinedTextField(
        value = value ?: "",
        onValueChange = { input ->
            val filtered = keyboardType.filter(input)
            keyboard.editText.text = filtered
            keyboard.playKeySound()
            onValueChange(filtered)
        },
        modifier = modifier
            .fillMaxWidth()
            .height(32f.dp(designAdapter))
            .onFocusChanged { state ->
                if (focused[0] && !state.isFocused) confirm()
                // Confirms only on a change from focused to unfocused. The first focus callback,
                // with the field unfocused, does nothing.
                focused[0] = state.isFocused
            },
        textStyle = TextStyle(color = Color.Black, fontSize = 11f.sp(designAdapter)),
        placeholder = { Text(placeholder, color = Color(0xFFBFC0C0), fontSize = 11f.sp(designAdapter)) },
        singleLine = true,
        keyboardOptions = KeyboardOptions(keyboardType = keyboardType.keyboardType, imeAction = ImeAction.Done),
        keyboardActions = KeyboardActions(onDone = { confirm() }),
        shape = RoundedCornerShape(5f.dp(designAdapter)),
        colors = editFieldColors()
    )
}

/**
 * A field whose value is picked elsewhere (a dialog opened by [onClick]); with [isEnabled] false
 * or [isReadOnly] true it cannot be typed into.
 */
@Composable
fun SelectableTextField(
    value: String?,
    onValueChange: (String) -> Unit,
    placeholder: String,
    designAdapter: DesignAdapter,
    isEnabled: Boolean = true,
    isReadOnly: Boolean = false,
    modifier: Modifier = Modifier,
    onClick: () -> Unit
) {
    val interactionSource = remember { MutableInteractionSource() }
    // A read-only text field still reports presses, which open the picker.
    LaunchedEffect(interactionSource) {
        // Only Release counts, so a cancelled press opens nothing.
        interactionSource.interactions.collect { interaction ->
            if (interaction is PressInteraction.Release) onClick()
        }
    }
    // The Box lets the overlay below take the field's exact size.
    Box(modifier = modifier.fillMaxWidth()) {
        OutlinedTextField(
            value = value ?: "",
            onValueChange = onValueChange,
            modifier = Modifier
                .fillMaxWidth()
                .height(32f.dp(designAdapter)),
            enabled = isEnabled,
            readOnly = isReadOnly,
            textStyle = TextStyle(color = Color.Black, fontSize = 11f.sp(designAdapter)),
            placeholder = { Text(placeholder, color = Color(0xFFBFC0C0), fontSize = 11f.sp(designAdapter)) },
            singleLine = true,
            shape = RoundedCornerShape(5f.dp(designAdapter)),
            interactionSource = interactionSource,
            colors = editFieldColors()
        )
        if (!isEnabled) {
            // A disabled field takes no touches, so a transparent layer catches the tap.
            Box(
                modifier = Modifier
                    .matchParentSize()
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        onClick = onClick
                    )
            )
        }
    }
}

/**
 * Composable because the theme colours come from resources.
 */
@Composable
private fun editFieldColors() = OutlinedTextFieldDefaults.colors(
    focusedContainerColor = Color(0xFFF7F8FA),
    unfocusedContainerColor = Color(0xFFF7F8FA),
    disabledContainerColor = Color(0xFFF7F8FA),
    disabledTextColor = Color.Black,
    cursorColor = colorResource(id = R.color.background_bg_theme),
    focusedBorderColor = colorResource(id = R.color.background_bg_theme),
    unfocusedBorderColor = Color.Transparent,
    disabledBorderColor = Color.Transparent
)

/** The control shown at the end of a [ProductAttributeSettings] row. */
sealed class ControlType {
    /** An on/off switch. */
    data class Toggle(
        val checked: Boolean,
        val onCheckedChange: (Boolean) -> Unit
    ) : ControlType()
}

/** One goods attribute: its description on the left and its control on the right. */
@Composable
fun ProductAttributeSettings(
    description: String,
    controlType: ControlType,
    designAdapter: DesignAdapter,
    modifier: Modifier = Modifier
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .background(Color(0xFFF7F8FA), RoundedCornerShape(5f.dp(designAdapter)))
            .padding(horizontal = 8f.dp(designAdapter), vertical = 4f.dp(designAdapter)),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = description,
            modifier = Modifier.weight(1f),
            color = Color(0xFF616564),
            fontSize = 11f.sp(designAdapter)
        )
        // A new ControlType subclass needs its own branch here to be shown.
        when (controlType) {
            is ControlType.Toggle -> Switch(
                checked = controlType.checked,
                onCheckedChange = controlType.onCheckedChange,
                colors = SwitchDefaults.colors(checkedTrackColor = colorResource(id = R.color.background_bg_theme))
            )
        }
    }
}
