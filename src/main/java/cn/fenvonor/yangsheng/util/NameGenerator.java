/*
 * Builds random Chinese-style names from three fixed character pools: one surname character, then
 * one or two given-name characters. Every draw uses the one shared unseeded Random.
 */
package cn.fenvonor.yangsheng.util;

import java.util.Random;

/**
 * 随机生成中文昵称
 */
public class NameGenerator {

    private static final String SURNAMES = "王李张刘陈杨黄赵吴周徐孙马朱胡郭何高林罗郑梁谢宋唐许韩冯邓曹彭曾萧田董潘袁蔡蒋余于杜叶程苏魏吕丁任沈姚卢姜崔钟谭陆汪范金石廖贾夏韦方白邹孟熊秦邱江尹薛闫段雷侯龙史陶黎贺顾毛郝龚邵万钱严覃武戴莫孔向汤";
    private static final String MALE = "伟刚勇毅俊峰强军平保东文辉力明永健世广志义兴良海山仁波宁贵福生龙元全国胜学祥才发武新利清飞彬富顺信子杰涛昌成康星光天达安岩中茂进林有坚和彪博诚先敬震振壮会思群豪心邦承乐绍功松善厚庆磊民友裕河哲江超浩亮政谦亨奇固之轮翰朗伯宏言若鸣朋斌梁栋维启克伦翔旭鹏泽晨辰士以建家致树炎德行时泰盛雄琛钧冠策腾楠榕风航弘";
    private static final String FEMALE = "秀娟英华慧巧美娜静淑惠珠翠雅芝玉萍红娥玲芬芳燕彩春菊兰凤洁梅琳素云莲真环雪荣爱妹霞香月莺媛艳瑞凡佳嘉琼勤珍贞莉桂娣叶璧璐娅琦晶妍茜秋珊莎锦黛青倩婷姣婉娴瑾颖露瑶怡婵雁蓓纨仪荷丹蓉眉君琴蕊薇菁梦岚苑婕馨瑗琰韵融园艺咏卿聪澜纯毓悦昭冰爽琬茗羽希宁欣飘育滢馥筠柔竹霭凝晓欢霄枫芸菲寒伊亚宜可姬舒影丽";

    private static final Random RANDOM = new Random();

    /**
     * A surname and one or two given-name characters; sex 1 gives a male name, 2 a female one and
     * any other value either.
     */
    public static String randomFullName(int sex) {
        // Any sex other than 1 or 2 flips a coin for the pool, and both given characters then come
        // from that same pool.
        String given = sex == 1 ? MALE : sex == 2 ? FEMALE : (RANDOM.nextBoolean() ? MALE : FEMALE);
        StringBuilder name = new StringBuilder().append(pick(SURNAMES)).append(pick(given));
        // About half the names get a second given character, so names are two or three characters
        // long, and the two given characters may be the same.
        if (RANDOM.nextBoolean()) {
            name.append(pick(given));
        }
        return name.toString();
    }

    private static char pick(String chars) {
        // nextInt(length) returns 0 to length-1, so each character in the pool is equally likely.
        return chars.charAt(RANDOM.nextInt(chars.length()));
    }
}
