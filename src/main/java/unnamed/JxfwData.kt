/*
 * Returns a fixed three-essay catalogue; EssayTest opens each essay by its number and checks that
 * its body starts with the title.
 */
package unnamed

import com.evdalio.ccvbf.cbvgd.bnvhf.JxfwItem

/**
 * 精选范文目录，正文随应用放在 assets/jxfw/{id}.txt
 */
object JxfwData {
    fun getJxfwList(): List<JxfwItem> = listOf(
        JxfwItem(1, "我的老师", "她的眼睛像一盏灯，照亮我们的路。"),
        JxfwItem(2, "春天来了", "柳枝发芽，燕子归来，田野一片新绿。"),
        JxfwItem(3, "难忘的一件事", "那一次摔倒，让我学会了坚持。")
    )
}
