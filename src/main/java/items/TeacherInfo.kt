/*
 * Plain row classes with no behaviour. services may be null and comments may not, and the other
 * rows hold only a text or nothing.
 */
package items

import com.melterio.sdk.code.model.http.EvaluateResult
import com.melterio.sdk.code.model.http.TeacherServiceResult
import com.melterio.sdk.code.model.http.User

/** Rows of the teacher home page's list */
class TeacherInfo(val user: User, val services: List<TeacherServiceResult>?, val comments: List<EvaluateResult>)

class TitleItem(val title: String)

class SeeMoreItem(val text: String)

class SpaceItem

class EmptyCommentItem
