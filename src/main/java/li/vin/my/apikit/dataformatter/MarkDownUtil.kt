package li.vin.my.apikit.dataformatter

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.CharacterStyle
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.text.style.TypefaceSpan
import android.widget.TextView

/**
 * Order matters: each step works on the text and spans the previous step left, and only the
 * spanSetterInView steps remove their markers.
 */
object MarkDownUtil {

    /**
     * set display text for MarkDown format
     * @param  textView any TextView
     *
     * FEATURES/ MarkDown rules
     *
     * title   :   "# " at the start of the text
     * header1 :   "\n# "
     * header2 :   "\n## "
     * bold    :   " **text** "
     * bold italic :   " ***text*** "
     * blockquote indent :   "\n>"
     * bullet points :   "\n - or \n-"
     * horizontal rule :   "\n---"
     * monospace font  :   " `text` "
     * monospace font-block :   "\n```\ntext\n```\n"
     * monospace indented line :   "\n    text\n"
     *
     */
    fun setMarkdownText(textView: TextView){

        // Title
        changeLineInViewTitleStyle(textView,"# ", 2.0F)

        // Headers
        changeLineInView(textView,"\n# ", 1.5F)
        // "\n# " never matches a "\n## " line, because the char after the first "#" must be a
        // space.
        changeLineInView(textView,"\n## ", 1.2F)

        // Horizontal Rule
        changeLineInView(textView,"\n---", 1.2F)
        // note, for this to work at the beginning of the text it must have a "\n" before it.  ex "<p>\n---\n Content"

        changeLineInView(textView,"\n>", 0.9F) // blockquote indent

        changeLineInView(textView,"\n - ", 1.0F) // bullets

        changeLineInView(textView,"\n- ", 1.0F) // bullets

        // Monospace font
        spanSetterInView(textView,"\n```\n","\n```\n", Typeface.BOLD, "monospace", 0.8f,false) // Monospace blocks
        // Bold italic must run before bold, since " **" also matches the start of " ***" and would
        // leave a stray "*" on each side.
        spanSetterInView(textView," ***","*** ", Typeface.BOLD_ITALIC, "", 1.0f,true) // bold italic text
        spanSetterInView(textView," **","** ", Typeface.BOLD, "", 1.0f,true) // bold text
        spanSetterInView(textView," `","` ", Typeface.BOLD, "monospace", 0.8f,true) // Monospace text
        spanSetterInView(textView,"\n    ","\n", Typeface.BOLD, "monospace", 0.7f,true) // Monospace text
    }
}

/**
 * Styles each line starting with target, from its leading "\n" up to the next "\n"; the markers
 * stay in the text. A matching last line with no "\n" after it is not styled.
 */
private fun changeLineInView(tv: TextView, target: String, size:Float){
    var vString: String = tv.text.toString()
    var startSpan:Int = 0

    var endSpan:Int = 0
    // When the TextView holds a Spannable the spans go straight onto it; otherwise onto a copy
    // that is set back below.
    val spanRange = tv.text as? Spannable ?: SpannableString(tv.text)

    while (true){
        // Searching from endSpan-1 includes the "\n" that closed the previous line, so a matching
        // next line is still found; on the first pass -1 acts as 0.
        startSpan= vString.indexOf(target,endSpan-1)
        endSpan = vString.indexOf("\n",startSpan+1)

        if(startSpan<0 || endSpan< 0){
            break
        }
        if(endSpan>startSpan){

            spanRange.setSpan(RelativeSizeSpan(size), startSpan, endSpan, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            spanRange.setSpan(StyleSpan(Typeface.BOLD), startSpan, endSpan, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        }
    }

    tv.text = spanRange
}

/*
This is a specific Span Setter for the first line of text which is the Title
only works if the text starts with a "#" and if the # has a space after it
*/
private fun changeLineInViewTitleStyle(tv: TextView, target: String, size:Float){
    var fullString: String = tv.text.toString()
    var startSpan:Int = 0
    var endSpan:Int = 0
    val spanRange = tv.text as? Spannable ?: SpannableString(tv.text)

    // Only the first target.length chars are searched, so startSpan is 0 when the text begins with
    // "# " and -1 otherwise.
    var vString: String = fullString.take(target.length)

        startSpan= vString.indexOf(target,endSpan-1)
        endSpan = fullString.indexOf("\n",startSpan+1)

        // Nothing to style; the text is still set back below.
        if(startSpan<0 || endSpan< 0){

        } else if(endSpan>startSpan){

            spanRange.setSpan(RelativeSizeSpan(size), startSpan, endSpan, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            spanRange.setSpan(StyleSpan(Typeface.BOLD_ITALIC), startSpan, endSpan, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        }


    tv.text = spanRange
}

/**
 * Removes each startTarget/endTarget pair and styles the text between, keeping the first char of
 * the start marker and the last char of the end marker: " **b** " becomes " b ".
 */
private fun spanSetterInView(
    tv: TextView,
    startTarget:String,
    endTarget:String,
    typefaceStyle:Int,
    fontFamily:String,
    size:Float,
    endAtLineBreak:Boolean){
    var vString: String = tv.text.toString()

    // pad the text when it ends with the first char of the end marker
    if(vString.lastOrNull() == endTarget.toCharArray()[0]){
        vString = "$vString "
    }

    var startSpan = mutableListOf<Int>()
    var endSpan = mutableListOf<Int>()
    var type1count = 0
    var spanRange:Spannable? = null
    // the styles set before stay on the text as the markers are taken out
    val newString = SpannableStringBuilder(vString)
    // Carries spans from earlier steps, such as header sizes, into the rebuilt text; tv.text must
    // be Spanned.
    TextUtils.copySpansFrom(tv.text as Spanned, 0, tv.text.length, CharacterStyle::class.java, newString, 0)

    while(true){
        // +1 skips the marker's leading char; a miss gives 0, hence the < 1 test below.
        startSpan.add(vString.indexOf(startTarget,0)+1)
        endSpan.add(vString.indexOf(endTarget,startSpan[type1count]+startTarget.length-1)-startTarget.length-1)
        if(!endAtLineBreak){
            val endSpanLinebreak = vString.indexOf("\n",startSpan[type1count]+1+startTarget.length)
            if (endSpanLinebreak<endSpan[type1count]){
                endSpan[type1count] = endSpanLinebreak
            }
        }

        if(startSpan[type1count]<1 || endSpan[type1count]< 0){
            break
        }
        endSpan[type1count] = endSpan[type1count] + endTarget.length
        if(endSpan[type1count]>startSpan[type1count]) {

            // For "a **b** c": endSpan is 4, so delete(5,7) drops the closing "**", then
            // delete(2,4) the opening one, giving "a b c" with a span over 2..3. The end is
            // removed first so start offsets stay put. These offsets need both markers to be the
            // same length; a one-char end marker deletes nothing here.
            newString.delete(endSpan[type1count] + 1, endSpan[type1count] + endTarget.length)
            newString.delete(startSpan[type1count], startSpan[type1count] + startTarget.length - 1)
            endSpan[type1count] -= endTarget.length - 2 // the end in the text without the start marker

            // A fresh SpannableString drops the spans set on the last copy, so every range found
            // so far is set again.
            spanRange = SpannableString(newString)

            for (i in 0..type1count) {
                spanRange.setSpan(RelativeSizeSpan(size), startSpan[i], endSpan[i], Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                spanRange.setSpan(StyleSpan(typefaceStyle), startSpan[i], endSpan[i], Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                if(fontFamily!=""){
                   spanRange.setSpan(TypefaceSpan(fontFamily), startSpan[i], endSpan[i], Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            }
        } else break

        if(!spanRange!!.contains(startTarget)){
            break
        }
        vString=spanRange.toString()
        type1count+=1

    }
    // With no match the TextView text is left as it was.
    if (spanRange!=null){
        tv.text = spanRange
    }
}
