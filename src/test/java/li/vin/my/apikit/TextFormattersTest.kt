/*
 * Checks the case helpers on plain strings and on string resource ids, and the markdown styling of
 * a TextView. The markdown helper reduces the styled text to its plain string, plus one line for
 * each StyleSpan that adds the size and typeface spans covering exactly the same text. One
 * assertEquals then checks both which markers were removed and how each piece is styled.
 */
package li.vin.my.apikit

import android.graphics.Typeface
import android.text.Spanned
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.text.style.TypefaceSpan
import android.widget.TextView
import li.vin.my.apikit.dataformatter.MarkDownUtil
import li.vin.my.apikit.dataformatter.capitalizeAll
import li.vin.my.apikit.dataformatter.capitalizeFirstLetter
import li.vin.my.apikit.dataformatter.capitalizeFirstLetterAllWords
import li.vin.my.apikit.dataformatter.lowerCaseAll
import li.vin.my.apikit.dataformatter.styleMarkdownTextView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class TextFormattersTest {
    private val context get() = RuntimeEnvironment.getApplication()

    @Test
    fun caseHelpersOnTextsAndOnStringResources() {
        assertEquals(listOf("", "Hello world", "HELLO WORLD", "hello world", "Hello Big WORLD"), listOf("".capitalizeFirstLetter(), "hello WORLD".capitalizeFirstLetter(),
            "hello WORLD".capitalizeAll(), "Hello WORLD".lowerCaseAll(), "hello big WORLD".capitalizeFirstLetterAllWords()))
        // The resource variants first read the framework strings for ok, cancel and selectAll
        // through the context.
        assertEquals(listOf("Ok", "ok", "CANCEL", "Select All"), listOf(android.R.string.ok.capitalizeFirstLetter(context),
            android.R.string.ok.lowerCaseAll(context), android.R.string.cancel.capitalizeAll(context),
            android.R.string.selectAll.capitalizeFirstLetterAllWords(context)))
    }

    /** The text of the view after styling, and each style span as "style size family: styled text". */
    private fun markdown(text: String): Pair<String, List<String>> {
        val styled = TextView(context).apply { styleMarkdownTextView(text) }.text as Spanned
        fun Any.over() = styled.subSequence(styled.getSpanStart(this), styled.getSpanEnd(this)).toString()
        return styled.toString() to styled.getSpans(0, styled.length, StyleSpan::class.java).map { style ->
            val size = styled.getSpans(styled.getSpanStart(style), styled.getSpanEnd(style), RelativeSizeSpan::class.java).first { it.over() == style.over() }
            val family = styled.getSpans(styled.getSpanStart(style), styled.getSpanEnd(style), TypefaceSpan::class.java).firstOrNull { it.over() == style.over() }
            "${style.style} ${size.sizeChange} ${family?.family ?: ""}: ${style.over()}"
        }
    }

    @Test
    fun markdownMarkersAreTakenOutAndTheirTextStyled() {
        val bold = Typeface.BOLD
        // Header markers stay in the text, and each span after the first starts at the newline
        // before it. The first header is bold italic at 2.0, while later # and ## headers are bold
        // at 1.5 and 1.2.
        assertEquals("# Title\nintro\n# Head\ntext\n## Sub\nend\n" to listOf("${Typeface.BOLD_ITALIC} 2.0 : # Title",
            "$bold 1.5 : \n# Head", "$bold 1.2 : \n## Sub"), markdown("# Title\nintro\n# Head\ntext\n## Sub\nend\n"))
        assertEquals("x bold y more z" to listOf("$bold 1.0 : bold", "$bold 1.0 : more"), markdown("x **bold** y **more** z"))
        assertEquals("a both b\n" to listOf("${Typeface.BOLD_ITALIC} 1.0 : both"), markdown("a ***both*** b\n"))
        assertEquals("use code here\n" to listOf("$bold 0.8 monospace: code"), markdown("use `code` here\n"))
        assertEquals("# T\nsee b and c z\n" to listOf("${Typeface.BOLD_ITALIC} 2.0 : # T", "$bold 1.0 : b", "$bold 0.8 monospace: c"),
            markdown("# T\nsee **b** and `c` z\n"))
        // The fence lines are dropped along with their newlines, and only the code line is styled.
        assertEquals("intro:\ncode\nend" to listOf("$bold 0.8 monospace: code"), markdown("intro:\n```\ncode\n```\nend"))
        // A line indented by four spaces loses its indent and is styled at 0.7, not 0.8; the blank
        // indented line stays as it was.
        assertEquals("a\ncode\n    \nb" to listOf("$bold 0.7 monospace: code"), markdown("a\n    code\n    \nb"))
        assertEquals("" to emptyList<String>(), markdown(""))
        // setMarkdownText removes the markers from the text that the view already holds.
        assertEquals("x b y", TextView(context).apply { text = "x **b** y"; MarkDownUtil.setMarkdownText(this) }.text.toString())
    }
}
